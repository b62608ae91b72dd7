/*
 * Lists the per-app folders under Android/data and Android/obb on each writable mount point, on a
 * background thread. Each folder name is looked up as an installed package to get a label and
 * icon, and the folder's total size is measured. Each result goes to the handler as message 0, and
 * message 1 follows once every folder has been sent.
 */
package cn.com.valrerix.gamemaster.apktask;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.modul.ApkFileInfo;
import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.StoragePaths2;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public final class AppDataScanner {
  Context context;
  Handler handler;
  private final String dataPath = "/Android/data/";
  private final String obbPath = "/Android/obb/";
  AppDataDirFilter dirFilter = new AppDataDirFilter(this);

  public AppDataScanner(Context context, Handler handler) {
    this.context = context;
    this.handler = handler;
  }

  public final void start3() {
    new Thread(new Runnable() {

      @Override
      public void run() {
        List<String> mountPoints = StoragePaths2.getWritableMountPoints();

        if (mountPoints != null) {
          Queue<File> dirQueue = new LinkedList<File>();

          for (int i = 0; i < mountPoints.size(); i++) {
            String path = mountPoints.get(i);

            File f1 = new File(path + dataPath);
            dirQueue.add(f1);
            File f2 = new File(path + obbPath);
            dirQueue.add(f2);
          }

          // Found folders are never put back on the queue, so only the direct children of the data
          // and obb directories are reported.
          while (dirQueue.size() > 0) {
            File dir = dirQueue.poll();
            File[] files = dir.listFiles(dirFilter);

            if (files != null) {
              for (File file : files) {
                String pathName = file.getAbsolutePath();
                // Keeps the last path segment, e.g. ".../Android/data/com.example.app" yields
                // "com.example.app", which is then looked up as a package name.
                int index = pathName.lastIndexOf("/");
                pathName = pathName.substring(index + 1);

                if (pathName.equalsIgnoreCase("cn.com.valrerix.gamemaster")) {
                  continue;
                }

                ApkFileInfo info = new ApkFileInfo();

                try {
                  PackageManager pm = context.getPackageManager();
                  ApplicationInfo packageInfo =
                      pm.getApplicationInfo(pathName,
                          PackageManager.GET_META_DATA);
                  // The app label is stored through setVersionName; packages that are not
                  // installed get the "unknown" string and the launcher icon instead.
                  info.setVersionName(packageInfo.loadLabel(pm).toString());
                  info.setIcon(packageInfo.loadIcon(pm));
                } catch (PackageManager.NameNotFoundException e) {
                  e.printStackTrace();
                  info.setVersionName(context.getResources().getString(
                      R.string.unknown));
                  info.setIcon(context.getResources().getDrawable(
                      R.drawable.ic_launcher));
                  String tag = " NameNotFoundException " + e.getMessage();
                }

                info.setApkFileSize(FileUtils.getTotalSize(file));
                info.setApkFilePath(file.getAbsolutePath());

                // The handler is used without a null check, so start3 needs a non-null handler.
                handler.sendMessage(handler.obtainMessage(0, info));
              }
            }
          }

          handler.sendEmptyMessage(1);

        } else {
          // Sent instead when no mount point list is available.
          handler.sendEmptyMessage(1308191008);
        }
      }

    }).start();
  }
}
