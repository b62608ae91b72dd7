package cn.com.valrerix.gamemaster;

import android.os.AsyncTask;
import android.os.Message;

import cn.com.valrerix.gamemaster.model.ApkInfo;

/**
 * Finds the APK files, reads each one and hands it to the activity's handler as it is read.
 */
final class ApkScanTask extends AsyncTask<Void, Void, Void> {

	final ApkManagmengActivity activity;

	ApkScanTask(ApkManagmengActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		for (ApkInfo info : activity.apkLoader.load()) {
			ApkManagmengActivity.parseApkInfo(activity, info);
			activity.handler.sendMessage(activity.handler.obtainMessage(0, info));
		}
		activity.handler.sendEmptyMessage(1);
		return null;
	}
}
