package cn.com.valrerix.gamemaster.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Icons of installed apps, and downloaded icons brought to the list icon size.
 */
public final class AppIconLoader {

	private static final int ICON_SIZE = 72;

	/**
	 * null when the package is not installed.
	 */
	public static Drawable getAppIcon(String packageName, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			return pm.getApplicationInfo(packageName, 0).loadIcon(pm);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static Drawable getIcon(String packageName, Context context) {
		return getAppIcon(packageName, context);
	}

	public static Bitmap convertIcon(Bitmap bitmap) {
		return Bitmap.createScaledBitmap(bitmap, ICON_SIZE, ICON_SIZE, true);
	}
}
