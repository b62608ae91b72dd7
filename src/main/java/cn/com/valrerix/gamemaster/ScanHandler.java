package cn.com.valrerix.gamemaster;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.valrerix.gamemaster.model.ApkInfo;

/**
 * what 0: one more APK file found (msg.obj); what 1: the scan is over.
 */
final class ScanHandler extends Handler {

	final ApkManagmengActivity activity;

	ScanHandler(ApkManagmengActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.apkList.add((ApkInfo) msg.obj);
			activity.adapter.notifyDataSetChanged();
		}
		activity.emptyText.setVisibility(activity.apkList.isEmpty() && msg.what == 1 ? View.VISIBLE : View.GONE);
	}
}
