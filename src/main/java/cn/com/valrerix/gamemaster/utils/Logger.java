package cn.com.valrerix.gamemaster.utils;

import android.util.Log;

/**
 * Log output of the toolbox screens; d and log are the debug level under other names.
 */
public final class Logger {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}
}
