package cn.com.valrerix.gamemaster.custorm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.util.AppUtils;

/**
 * Launches the game, then cleans memory, and two seconds later shows a toast with the released
 * memory and the killed count.
 */
public final class GameAccelerateToast
{
    static Context appContext;
    private static String gamePackage;
    private long usedMemory;
    private long cacheCleared;
    TextView txt_ShowMessage;
    int killedCount;
    long releasedMemory;
    Toast toast;
    private View v;
    private ImageView imgIcon;
    private LayoutInflater inflater;
    private MemoryCleaner cleaner;
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 200:
                    String resultStr;
                    resultStr = String.format(appContext.getResources().getString(R.string.accelerate_result_message), releasedMemory,
                            killedCount);

                    txt_ShowMessage.setText(Html.fromHtml(resultStr));
                    toast.show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private Message message = null;

    /**
     * 默认的构造器，初始化一系列参数。
     *
     * @param context 环境上下文
     * @param currentGamePackage 当前游戏包名
     */
    public GameAccelerateToast(Context context, String currentGamePackage, ViewGroup parentView)
    {
        appContext = context;
        gamePackage = currentGamePackage;
        toast = new Toast(appContext);

        cleaner = new MemoryCleaner(appContext);
        inflater = LayoutInflater.from(appContext);

        // With a non-null parentView, the layout is attached to it and the parent itself is
        // returned.
        v = inflater.inflate(R.layout.layout_toast_message, parentView);

        txt_ShowMessage = (TextView) v.findViewById(R.id.txt_content);
        imgIcon = (ImageView) v.findViewById(R.id.img_user_icon);

        PackageManager pm = appContext.getPackageManager();
        try
        {
            ApplicationInfo info = pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            imgIcon.setBackgroundDrawable(pm.getApplicationIcon(info));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0); // 位于屏幕的左上角
        toast.setView(v);
        // Cleanup and the toast happen only when the game launch reports success.
        boolean isGameLaunched = AppUtils.launchApp(context, currentGamePackage);
        if (isGameLaunched)
        {
            killedCount = 0;
            releasedMemory = 0;
            cacheCleared = 0;
            usedMemory = 0;
            cleaner.killBackgroundApps();
            // This must run after killBackgroundApps and before refreshUsedMemory.
            // refreshUsedMemory overwrites the start snapshot this compares against.
            cleaner.updateReleasedMemory();
            cleaner.clearSystemCache();
            cleaner.refreshUsedMemory();
            killedCount = cleaner.getKilledCount();
            releasedMemory = cleaner.getMemoryReleased();
            cacheCleared = cleaner.getCacheCleared();
            usedMemory = cleaner.getUsedMemory();
            message = new Message();
            message.what = 200;
            // Message 200 makes the handler format releasedMemory (MB) and killedCount into the
            // toast after 2000 ms.
            handler.sendMessageDelayed(message, 2000);
        }
    }

}
