package cn.com.valrerix.gamemaster.custorm;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

/**
 * 处理不同屏幕密度的显示效果的工具类。
 */
public final class SizeUtils
{

    /**
     * 根据手机的分辨率从 dp 的单位转成为 px(像素)。
     *
     * @param context 环境上下文
     * @param dp      dp值
     */
    public static int dpToPx(Context context, int dp)
    {
        // 取得手机的显示设置
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float wscale = metrics.density; // the screen density.
        // The result is rounded up. For example, density 1.5 × 72 = 108, and density 1.33 × 5 =
        // 6.65 → 7. The context must be an Activity, or the cast throws.
        return (int) Math.ceil(wscale * dp);
    }

    /**
     * 获取应用图标的尺寸。
     *
     * @param context 环境上下文
     */
    public static int getIconSize(Context context)
    {
        int iconSize = dpToPx(context, 72);

        PackageManager pm = context.getPackageManager();
        try
        {
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The icon's intrinsic width plus 10%, truncated: 96 px → 105. If the lookup fails, 72
            // dp is kept.
            iconSize = (int) (pm.getApplicationIcon(info).getIntrinsicWidth() * 1.1);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return iconSize;
    }
}
