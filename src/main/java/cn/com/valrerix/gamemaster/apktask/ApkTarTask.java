/*
 * Converts an .apk file to a .tar beside it on a background thread and adds the result to the
 * archive, showing an info dialog meanwhile. A missing source file instead removes its archive
 * record and shows a failure toast. onPostExecute closes the dialog in every case.
 */
package cn.com.valrerix.gamemaster.apktask;

import android.content.Context;
import android.content.res.Resources;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.database.ArchiveDao;
import cn.com.valrerix.gamemaster.util.BackgroundTask;
import cn.com.valrerix.gamemaster.util.ToastHelper;

import java.io.File;

public final class ApkTarTask extends BackgroundTask {
  Context context;
  private String apkPath;
  private String outputDir;
  private String appName;
  private boolean overwrite;

  public ApkTarTask(final Context context, final String apkPath,
                    final String outputDir, final String appName,
                    final boolean overwrite) {

    this.context = context;
    this.apkPath = apkPath;
    this.outputDir = outputDir;
    this.appName = appName;
    this.overwrite = overwrite;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    Resources resources = context.getResources();
    String title = resources.getString(R.string.be_tarring);
    String message = String.format(resources.getString(R.string.be_tarred_s), appName);
    Dialogs.showInfoDialog(title, message);
  }

  @Override
  protected void onPostExecute(final Object arg) {
    super.onPostExecute((Long) arg);
    Dialogs.dismissInfoDialog();
  }

  @Override
  protected Object doInBackground(Object... arg0) {
    File apkFile = new File(apkPath);

    if (!apkFile.exists()) {
      ArchiveDao.deleteArchive(context, apkPath);

      Dialogs.dismissInfoDialog();
      GameMasterApp.getInstance().getMainHandler().post(new Runnable() {
        @Override
        public void run() {
          ToastHelper.getInstance(context).showToast(
              R.string.unpacking_failed);
        }
      });

      return null;
    }

    // Drops the last four characters and appends ".tar", e.g. "/sdcard/game.apk" becomes
    // "/sdcard/game.tar"; the path is assumed to end in a four-character extension.
    int index = apkPath.length() - ".apk".length();
    String target = apkPath.substring(0, index).concat(".tar");
    int ret = -1;

    // installAtar runs before every unpack; a result above zero from unpackFile counts as success,
    // and zero or less posts a failure toast.
    ArchiveUtils.installAtar(context);
    ret = ArchiveUtils.unpackFile(apkPath, target);

    if (ret > 0) {
      // outputDir and overwrite are only passed on here, and only after a successful unpack.
      ArchiveUtils.addToArchive(context, outputDir, target, overwrite);

    } else {
      GameMasterApp.getInstance().getMainHandler().post(new Runnable() {
        @Override
        public void run() {
          Dialogs.dismissInfoDialog();
          ToastHelper.getInstance(context).showToast(
              R.string.unpacking_failed2);
        }
      });
    }

    return null;
  }
}
