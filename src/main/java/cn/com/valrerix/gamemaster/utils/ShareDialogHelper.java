package cn.com.valrerix.gamemaster.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a text through the apps that take one (the system chooser), when WeChat can't.
 */
public final class ShareDialogHelper {

	public static void show(Activity activity, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
