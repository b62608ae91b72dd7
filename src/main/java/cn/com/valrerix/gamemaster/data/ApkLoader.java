package cn.com.valrerix.gamemaster.data;

import android.app.Activity;
import android.os.Environment;

import cn.com.valrerix.gamemaster.model.ApkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the APK files on the SD card.
 */
public final class ApkLoader {

	public ApkLoader(Activity activity) {
	}

	public final List<ApkInfo> load() {
		List<ApkInfo> apks = new ArrayList<ApkInfo>();
		collect(Environment.getExternalStorageDirectory(), apks);
		return apks;
	}

	private static void collect(File dir, List<ApkInfo> apks) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				collect(file, apks);
			} else if (file.getName().toLowerCase().endsWith(".apk")) {
				apks.add(new ApkInfo(file.getAbsolutePath()));
			}
		}
	}
}
