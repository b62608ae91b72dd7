/*
 * Helpers for APK archives and installable file names. One gives an archive's version name, but
 * only when it matches the installed package's versionCode. Another loads an archive's icon
 * without installing it. The rest test file extensions without regard to case, using the default
 * locale. Each method returns null or false instead of throwing.
 */
package cn.com.valrerix.gamemaster.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public final class PackageUtils {

    /**
     * 获得APK文件的版本号
     */
    public static String getArchiveVersionName(Context context, String apkPath, String packageName) {
        String versionName = null;
        // A null or blank package name skips the lookup and returns null.
        if (packageName != null && packageName.trim().length() != 0) {
            try {
                PackageManager packageManager = context.getPackageManager();
                // Throws NameNotFoundException when the package is not installed; the catch below
                // then leaves the result null.
                PackageInfo info = packageManager.getPackageInfo(packageName, 0);
                if (info != null) {
                    PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(apkPath,
                            PackageManager.GET_ACTIVITIES);
                    if (packageArchiveInfo != null) {
                        // Example: installed versionCode 12 and archive versionCode 12 return the
                        // archive's versionName, while an archive with 13 returns null.
                        if (packageArchiveInfo.versionCode == info.versionCode) {
                            versionName = packageArchiveInfo.versionName;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return versionName;
    }

    public static Drawable loadArchiveIcon(Context context, String apkPath) {
        Drawable result = null;
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageArchiveInfo returns null for a file it cannot parse; the next line then
            // throws and the result stays null.
            PackageInfo pinfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            ApplicationInfo appInfo = pinfo.applicationInfo;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                // Pointing both source paths at the archive lets loadIcon read the icon from the
                // APK file itself, since the package is not installed.
                appInfo.sourceDir = apkPath;
                appInfo.publicSourceDir = apkPath;
            }
            result = appInfo.loadIcon(pm);
        } catch (Exception e) {
            e.printStackTrace();
            String message = " apkPath " + apkPath;
        } catch (Error e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Example: "Game.DPK" and "pack.zip" are installable, but "app.apk", null and "" are not.
     */
    public final static boolean isInstallableFile(String fileName) {
        boolean installable = false;
        if (isDpkFile(fileName)) {
            installable = true;
        } else {
            if (!TextUtils.isEmpty(fileName)) {
                installable = fileName.toLowerCase(Locale.getDefault()).endsWith(".zip");
            }
        }
        return installable;
    }

    public static boolean isDpkFile(String fileName) {
        boolean result = false;
        if (!TextUtils.isEmpty(fileName)) {
            result = fileName.toLowerCase(Locale.getDefault()).endsWith(".dpk");
        }
        return result;
    }
}
