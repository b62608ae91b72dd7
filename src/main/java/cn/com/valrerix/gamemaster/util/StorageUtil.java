package cn.com.valrerix.gamemaster.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StorageUtil {
	public static boolean isExternalStorageMounted() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			return true;
		return false;
	}
	
	/**
	 * Copies busybox into the files directory if it is not there yet.
	 * @param context
	*/
	public static void installBusybox(Context context) {
		// Only existence is checked, so any file already here is kept. Extraction errors are
		// printed and ignored.
		File file = new File(context.getFilesDir() + "/busybox");
		if (!file.exists()) {
			try {
				AssetExtractor.extractAssetZip(context, "busybox");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
