package cn.com.valrerix.gamemaster;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * what 0: delete all the APK files listed.
 */
final class CleanHandler extends Handler {

	final ApkManagmengActivity activity;

	CleanHandler(ApkManagmengActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.deleteAllApks();
			activity.emptyText.setVisibility(activity.apkList.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
