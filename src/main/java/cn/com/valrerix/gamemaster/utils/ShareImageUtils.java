package cn.com.valrerix.gamemaster.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.valrerix.gamemaster.R;

/**
 * The thumbnail of a shared page: the app's logo.
 */
public final class ShareImageUtils {

	public static Bitmap getShareImage(Activity activity) {
		return BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo);
	}
}
