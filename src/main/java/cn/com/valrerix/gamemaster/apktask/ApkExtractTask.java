/*
 * Runs off the main thread to install a package file. It finds the app's name and package from the
 * stored record, or else by parsing the archive. It then checks free space against the
 * uncompressed zip size and unpacks every entry under the external storage root, publishing
 * percentages to a progress dialog created on demand, before handing the result to the installer.
 * Files that PackageUtils.isInstallableFile rejects go straight to the installer. The task's own
 * lock is held for the whole preparation, and the same finished-report guard serves normal
 * completion, cancellation and the dialog's cancel button.
 */
package cn.com.valrerix.gamemaster.apktask;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.database.ApkRepository;
import cn.com.valrerix.gamemaster.modul.Apk;
import cn.com.valrerix.gamemaster.ui.widget.ConfirmDialog;
import cn.com.valrerix.gamemaster.util.ApkInstaller;
import cn.com.valrerix.gamemaster.util.BackgroundTask;
import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.PackageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * Unpacks an installable archive onto external storage, records every extracted path in an ini
 * file, and then installs. The queue is told once that the path is done, whether the task
 * finishes or is cancelled, so it starts the next one.
 */
public final class ApkExtractTask extends BackgroundTask {
  private Context context;
  private String apkPath;
  private String pkgName;
  private String appName;
  private long apkSize;
  /**
   * Created on the first progress update, not in the constructor, so a task that publishes no
   * progress never shows a dialog.
   */
  Dialog progressDialog;
  int status = -1;
  /**
   * Set on the first launchInstaller call, so onPostExecute, onCancelled and the dismiss listener
   * together report the path finished only once.
   */
  private AtomicBoolean launched = new AtomicBoolean(false);

  public ApkExtractTask(final Context context, final String path) {
    this.context = context;
    this.apkPath = path;
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();
    // Also reached directly from the dialog's cancel button, so this can run more than once;
    // launchInstaller's flag keeps the queue report single.
    launchInstaller();
  }

  private void launchInstaller() {
    // Check then set: a later call from any of the three callers finds the flag true and does
    // nothing.
    if (!launched.get()) {
      launched.set(true);
      FileTaskQueue.onTaskFinished(context, apkPath);
    }
  }

  @Override
  protected void onPostExecute(final Object arg) {
    // prepareApk always returns null, so this cast only ever sees null.
    super.onPostExecute((Long) arg);
    launchInstaller();
  }

  private Lock lock = new ReentrantLock();

  @Override
  protected void onProgressUpdate(Object... values) {
    // The cast holds because extractApk publishes an Integer[] holding one percentage.
    final Integer[] integers = (Integer[]) values;

    super.onProgressUpdate(integers);

    // The dialog is built on first use and shown again if it was hidden; its cancel button runs
    // dismissListener, which cancels the task.
    if (progressDialog == null) {
      progressDialog =
          Dialogs.showCustomDialog(context.getString(R.string.extract_title),
              context.getString(R.string.extract_hint), dismissListener);
    } else if (!progressDialog.isShowing()) {
      progressDialog.show();
    }

    // Posted to the application's main handler; integers[0] is the single percentage, shown as
    // text such as "42%".
    GameMasterApp.getInstance().getMainHandler().post(new Runnable() {

      @Override
      public void run() {
        if (progressDialog != null) {
          int percentage = integers[0];
          Dialogs.messageView.setText(String.format("%d%%", percentage));
        }
      }
    });
  }

  private Long prepareApk() {
    try {
      // Held until the finally block, which releases it even when a step throws; every exception
      // is printed and swallowed, and the method returns null either way.
      lock.lock();

      // A stored record wins; otherwise the name and package come from parsing the archive, and if
      // that parse returns null both stay null, so extractApk names its list file "null.ini".
      apkInfo = ApkRepository.findApkByPath(context, apkPath);
      if (null == apkInfo) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pInfo =
            pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (null != pInfo) {
          appName =
              pInfo
                  .applicationInfo
                  .loadLabel(pm).toString();
          pkgName = pInfo.packageName;
        }
      }
      else {
        pkgName = apkInfo.getPkgName();
        appName = apkInfo.getAppName();
      }

      // Both archive kinds take the same steps: size the uncompressed contents, check free space,
      // extract, close the dialog, and install unless cancelled.
      if (PackageUtils.isInstallableFile(apkPath)) {
        if (PackageUtils.isDpkFile(apkPath)) {
          try {
            // If sizing throws, apkSize keeps its earlier value, 0 for a fresh task, and the space
            // check below is skipped.
            apkSize = FileUtils.getZipUncompressedSize(new File(apkPath));
          } catch (IOException e) {
            e.printStackTrace();
          }

          // A size of zero or less means unknown, so extraction goes ahead without a space check;
          // a known size with too little space shows the failure dialog and installs nothing.
          if (apkSize <= 0 || FileUtils.hasFreeSpace(apkSize)) {
            String fileName = extractApk(apkPath);

            // Closed once extraction returns, whether it completed, failed or was cancelled.
            if (progressDialog != null && progressDialog.isShowing()) {
              progressDialog.dismiss();
            }

            if (!isCancelled()) {
              installApk(fileName);
            }
          }
          else {
            showFailureDialog();
          }
        }
        else {
          try {
            apkSize = FileUtils.getZipUncompressedSize(new File(apkPath));
          } catch (IOException e) {
            e.printStackTrace();
          }

          if (apkSize <= 0 || FileUtils.hasFreeSpace(apkSize)) {
            String fileName = extractApk(apkPath);

            if (progressDialog != null && progressDialog.isShowing()) {
              progressDialog.dismiss();
            }

            if (!isCancelled()) {
              installApk(fileName);
            }
          }
          else {
            showFailureDialog();
          }
        }
      }
      else {
        // Anything not recognised as installable goes to the installer at its own path, with no
        // extraction.
        installApk(apkPath);
      }
    } catch (Exception e1) {
      e1.printStackTrace();

    } finally {
      lock.unlock();
    }

    return null;
  }

  /**
   * Writes each entry to the same relative path under the external storage root and lists each
   * written path in the ini file, one per line. It returns the temp-directory path of the last
   * .apk entry seen, only if that file exists at the end; otherwise, and after any exception, it
   * returns null.
   */
  private String extractApk(String dpkPath) {
    File dpkFile = null;
    File file = null;
    ZipFile zipFile = null;
    FileOutputStream fileOutputStream = null;
    InputStream inputStream = null;
    BufferedOutputStream bufferedOutputStream = null;
    FileWriter fw = null;
    byte[] buffer = new byte[2 * 1024];

    dpkFile = new File(dpkPath);

    File tmpDir = FileUtils.getZipTempDir();
    File sdcard = Environment.getExternalStorageDirectory();

    try {
      // 生成配置文件，记录解压出的文件路径
      File rootFile = FileUtils.getAppDir();
      File file_dir = new File(rootFile, "/ini");

      if (!file_dir.exists()) {
        file_dir.mkdirs();
      }

      String pkgName1 = pkgName;
      String fileName = pkgName1 + ".ini";
      File iniFile = new File(file_dir, fileName);

      if (iniFile.exists()) {
        iniFile.delete();
      }

      iniFile.createNewFile();

      fw = new FileWriter(iniFile);

      long hasExtract = 0;
      long last = 0;
      long total = apkSize;
      // Progress is published whenever more than 1% of the total has been read since the last
      // publish. Example: total 1,000,000 gives cellSize 10,000, so publishes come near 1%, 2% and
      // so on; a total under 100 gives cellSize 0 and a publish on every read.
      long cellSize = total / 100;

      zipFile = new ZipFile(dpkFile);
      @SuppressWarnings("unchecked")
      Enumeration<ZipEntry> entries = zipFile.getEntries();

      // Cancellation is checked between entries and between 2 KB reads, so a cancel takes effect
      // within one read.
      while (entries.hasMoreElements() && !isCancelled()) {
        ZipEntry entry = entries.nextElement();

        String name = entry.getName();

        // 略过这两个文件
        if ("manifest.data".equals(name) ||
            "icon.png".equals(name)) {

          continue;
        }

        // An .apk entry already present in the temp directory is skipped entirely, neither written
        // nor listed.
        if (!entry.isDirectory() && name.toLowerCase().endsWith(".apk")) {
          file = new File(tmpDir, name);
          if (file.exists()) {
            continue;
          }
        }

        File outFile = new File(sdcard.getPath() + File.separator + entry.getName());

        // Skips entries whose canonical path leaves the storage root, such as a name starting with
        // "../", so nothing is written outside it and the ini file does not list it.
        if (!isInsideDir(sdcard, outFile)) {
          continue;
        }

        String dataPath = sdcard.getPath() + File.separator + entry.getName();
        fw.write(dataPath + "\n");

        if (entry.isDirectory()) {
          outFile.mkdirs();
        }
        else {
          outFile.getParentFile().mkdirs();
          inputStream = zipFile.getInputStream(entry);
          fileOutputStream = new FileOutputStream(outFile);
          bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 2048);

          int readBytes = 0;

          while ((readBytes = inputStream.read(buffer, 0, 2048)) != -1 && !isCancelled()) {
            bufferedOutputStream.write(buffer, 0, readBytes);
            hasExtract += readBytes;

            if (total > 0 && hasExtract - last > cellSize) {
              // Example: 250,000 of 1,000,000 bytes read gives 25.
              int percent = (int) (hasExtract * 100 / total);
              publishProgress(new Integer[] { percent });

              last = hasExtract;
            }
          }

          bufferedOutputStream.flush();
          bufferedOutputStream.close();
          inputStream.close();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      // On failure the remembered temp .apk path is deleted and cleared, so the method returns
      // null.
      if (file != null && file.exists()) {
        file.delete();
      }

      file = null;
    } finally {
      try {
        if (inputStream != null) {
          inputStream.close();
        }
        if (fileOutputStream != null) {
          fileOutputStream.close();
        }
        if (zipFile != null) {
          zipFile.close();
        }
        if (fw != null) {
          fw.close();
        }
      } catch (IOException ex) {
        // ignore
      }
    }

    return file != null && file.exists() ? file.getAbsolutePath() : null;
  }

  private static boolean isInsideDir(File dir, File f) throws IOException {
    // Compares canonical paths, so ".." segments and symbolic links are resolved first; the
    // trailing separator keeps a sibling such as "/sdcard2/x" from matching the base "/sdcard".
    String base = dir.getCanonicalPath();
    String path = f.getCanonicalPath();
    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    return path.equals(base) || path.startsWith(prefix);
  }

  private void installApk(String fileName) {
    ApkInstaller.install(context, fileName);
  }

  private DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      // onCancelled is also called directly here; the launched flag keeps the queue report single
      // if it runs again.
      cancel(true);
      onCancelled();
    }
  };

  private Apk apkInfo;

  @Override
  protected Object doInBackground(Object... arg0) {
    return prepareApk();
  }

  private void showFailureDialog() {
    // prepareApk runs in the background, so the dialog is built on the main handler using the
    // application context.
    GameMasterApp.getInstance().getMainHandler().post(new Runnable() {
      @Override
      public void run() {
        final Context ctx = GameMasterApp.getInstance().getContext();
        ConfirmDialog dialog = new ConfirmDialog(ctx);
        dialog.setTitle(2131296670);
        dialog.setMessageText(R.string.install_nospace);
        dialog.setPositiveButton(R.string.ok_know, null);
        dialog.show();
      }
    });
  }
}
