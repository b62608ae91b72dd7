package cn.com.valrerix.gamemaster.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.com.valrerix.gamemaster.database.ApkRepository;

/**
 * Registered by ApkManagerActivity for ACTION_PACKAGE_ADDED: records the installed version on the
 * package's rows of the APK table, so the lists show the file as installed.
 */
final class PackageChangeReceiver extends BroadcastReceiver {

	PackageChangeReceiver(ApkManagerActivity apkManagerActivity) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = intent.getData().getSchemeSpecificPart();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			ApkRepository.updateInstalledVersion(context, packageName, info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
