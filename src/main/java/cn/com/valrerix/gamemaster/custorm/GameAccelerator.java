package cn.com.valrerix.gamemaster.custorm;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.util.AppUtils;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

public final class GameAccelerator
{
    private Context context;
    private PreferenceStore prefs;

    public GameAccelerator(Context context)
    {
        this.context = context;
        prefs = PreferenceStore.getInstance(this.context);
    }

    /**
     * KEY_ACCELERATE_GAME defaults to true, so acceleration runs unless it has been switched off.
     */
    public final void startAccelerate(String currentGamePackage)
    {
        // 获取游戏加速的设置
        if (prefs.getBoolean("KEY_ACCELERATE_GAME", true))
        {
            // The toast constructor launches the game itself. The context must be an Activity
            // whose layout contains layout_root.
            new GameAccelerateToast(this.context, currentGamePackage,
                    (ViewGroup) ((Activity) context).findViewById(R.id.layout_root));
        }
        else
        {
            AppUtils.launchApp(context, currentGamePackage);
        }
    }
}
