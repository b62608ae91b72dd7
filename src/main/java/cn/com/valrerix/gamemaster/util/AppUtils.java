/*
 * Helpers for installed packages: starting an app through its launch intent, copying a PackageInfo
 * into the App model, opening the system uninstall screen, and sorting a package's install
 * location into a StorageLocation. Every method is static and no state is kept between calls.
 * launchApp reports failure through its return value and toasts rather than by throwing, while
 * uninstallApp can still throw from its second startActivity call.
 */
package cn.com.valrerix.gamemaster.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.common.enums.StorageLocation;
import cn.com.valrerix.gamemaster.modul.App;

import java.io.File;

public final class AppUtils {

    /**
     * 启动APP
     * @param pkgName the package name of the target app
     * @return whether launch the target app successfully
     */
    public static boolean launchApp(final Context context, String pkgName) {
        // Becomes true only after startActivity returns without throwing; every other path returns
        // false.
        boolean launched = false;
        try {
            PackageManager pm = context.getPackageManager();
            // getLaunchIntentForPackage returns null when the package has no launcher activity or
            // is not installed, which leads to the rom_fault toast below.
            Intent intent = pm.getLaunchIntentForPackage(pkgName);
            if (intent != null) {
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // setFlags replaces any flags the launch intent carried. NEW_TASK is required when
                // the context is not an Activity, such as an application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                launched = true;
            } else {
                ToastHelper.getInstance(context).showToast(R.string.rom_fault);
            }
        } catch (Exception e) {
            // Any failure during launch lands here, and the package is looked up again to decide
            // whether to show the not_found_app toast.
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
                if (packageInfo == null) {
                    GameMasterApp.getInstance();
                    // Posting to the main handler lets the toast show even when launchApp runs on
                    // a thread without a looper.
                    GameMasterApp.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, R.string.not_found_app, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (PackageManager.NameNotFoundException e2) {
                // getPackageInfo throws NameNotFoundException when no package with this name is
                // installed, so this is the usual path to the not_found_app toast.
                GameMasterApp.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, R.string.not_found_app, Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e2) {
            }
        }
        return launched;
    }

    /**
     * Copies the fields one by one into a new App. Size and created date come from the APK file at
     * sourceDir; java.io.File returns 0 for both if that file is missing or unreadable.
     */
    public final static App buildApp(final PackageManager pm, final PackageInfo packageInfo) {
        App app = new App();
        final String packageName = packageInfo.packageName;
        final String versionName = packageInfo.versionName;
        final int versionCode = packageInfo.versionCode;

        final String appInstallPath = packageInfo.applicationInfo.sourceDir;
        final String appName = packageInfo.applicationInfo.loadLabel(pm)
                .toString();

        app.setPackageName(packageName);
        app.setName(appName);
        app.setCode(versionCode);
        app.setVersionName(versionName);
        app.setInstallPath(appInstallPath);
        File installFile = new File(appInstallPath);
        app.setCreatedDate(installFile.lastModified());
        app.setSize(installFile.length());
        app.setFirstSpell(TextUtil.getFirstLetter(appName));
        return app;
    }

    public static void uninstallApp(Context context, String packageName) {

        // 通过程序的包名创建URI
        Uri packageURI = Uri.fromParts("package", packageName, null);

        // 创建Intent意图
        Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
        // On devices without this package installer activity the explicit component throws
        // ActivityNotFoundException; the intent is then sent without it.
        intent.setComponent(new ComponentName("com.android.packageinstaller",
                "com.android.packageinstaller.UninstallerActivity"));
        // NEW_TASK lets this start from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 执行卸载程序
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no explicit component, the system resolves any activity handling ACTION_DELETE
            // for the package URI. If none exists, this second call throws to the caller.
            intent.setComponent(null);
            context.startActivity(intent);
        }
    }

    public static StorageLocation getInstallLocation(Context context, String pkgName) {
        StorageLocation location = StorageLocation.PHONE_UNKNOW;
        // Before API 8 (FROYO) the location is always reported as PHONE_UNKNOW.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            return location;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            // FLAG_SYSTEM is checked first, so any package carrying it counts as ROM regardless of
            // where its sourceDir points.
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                location = StorageLocation.ROM;
            } else {
                String sourcedir = pi.applicationInfo.sourceDir;
                // Example: a sourceDir of /data/app/x.apk gives PHONE, and /system/app/x.apk gives
                // ROM. Any other prefix, such as /mnt/asec/..., gives SDCARD.
                if (sourcedir.startsWith("/data/app")) {
                    location = StorageLocation.PHONE;
                } else if (sourcedir.startsWith("/system/app")) {
                    location = StorageLocation.ROM;
                } else {
                    location = StorageLocation.SDCARD;
                }
            }
        } catch (Exception e) {
            // An unknown package (NameNotFoundException) or any other failure gives PHONE_UNKNOW.
            location = StorageLocation.PHONE_UNKNOW;
        }
        return location;
    }
}
