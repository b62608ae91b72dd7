package cn.com.valrerix.gamemaster.utils;

import android.content.Context;

/**
 * Root shell of the toolbox screens, done by util.ShellUtils.
 */
public final class ShellUtils {

	public static boolean hasRootAccess(Context context) {
		return cn.com.valrerix.gamemaster.util.ShellUtils.hasRootPermission(context);
	}

	public static int execute(String command) {
		return cn.com.valrerix.gamemaster.util.ShellUtils.runCommand(command);
	}
}
