package cn.com.valrerix.gamemaster.util;

import android.content.Context;

/**
 * Runs commands in a root shell (su) and tells whether root is granted; the work is done by
 * RootHelper.
 */
public final class ShellUtils {

    /**
     * True when su runs a command to its end, that is when root is granted to the app.
     */
    public static boolean checkRoot() {
        return runCommand("id") == 1;
    }

    /**
     * The su files are looked for first (RootHelper keeps that answer a week), then su is asked.
     */
    public static boolean hasRootPermission(Context context) {
        return RootHelper.hasRoot(context) && checkRoot();
    }

    /**
     * Returns RootHelper's codes: 1 run, 0 su could not be run, 2 refused or failed, -1 timed out.
     */
    public static int runCommand(String command) {
        return RootHelper.runAsRoot(command, 25000);
    }
}
