package cn.com.valrerix.gamemaster.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen measures for laying out the home screen.
 */
public final class ScreenUtils {

	/**
	 * The width of one of the three entries of the home drawer: a third of the screen width.
	 */
	public static int getLayoutWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels / 3;
	}
}
