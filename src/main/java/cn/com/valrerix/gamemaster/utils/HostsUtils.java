package cn.com.valrerix.gamemaster.utils;

import android.content.Context;

import cn.com.valrerix.gamemaster.util.RootHelper;

/**
 * Root file operations on the hosts file, done by util.RootHelper (1 = done).
 */
public final class HostsUtils {

	public static int remountSystem(Context context) {
		return RootHelper.remountSystem(context);
	}

	public static int copyFile(String source, String target) {
		return RootHelper.copyFile(source, target);
	}

	public static int clearFile(String path) {
		return RootHelper.deleteFile(path);
	}
}
