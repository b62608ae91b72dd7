package cn.com.valrerix.gamemaster.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.valrerix.gamemaster.database.ApkRepository;
import cn.com.valrerix.gamemaster.modul.Apk;

import java.io.File;

/**
 * Registered by ApkManagerActivity for ACTION_PACKAGE_ADDED: scans the package's files of the APK
 * table again, so each counts as installed only when its version is the one now installed.
 */
final class PackageChangeReceiver extends BroadcastReceiver {

	PackageChangeReceiver(ApkManagerActivity apkManagerActivity) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = intent.getData().getSchemeSpecificPart();
		for (Apk apk : ApkRepository.getAllApks(context)) {
			if (packageName.equals(apk.getPkgName())) {
				ApkRepository.scanApk(context, new File(apk.getApkFilePath()));
			}
		}
	}
}
