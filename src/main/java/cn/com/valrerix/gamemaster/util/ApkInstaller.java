package cn.com.valrerix.gamemaster.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class ApkInstaller {

    /**
     * Opens the system installer for each APK file, one ACTION_VIEW intent per path.
     */
    public static void install(Context context, String... paths) {
        for (String path : paths) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
