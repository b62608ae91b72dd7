/*
 * Stores the show-item state of one app from LocalInstallApkList's static list, chosen by
 * position, then shows a toast and sends message 3 to the owner's handler. A liked app is marked
 * shown, and a new row with zeroed states is inserted when no row could be updated. An unliked app
 * is marked hidden. The app's user name serves as its package name throughout.
 */
package cn.com.valrerix.gamemaster.ui;

import android.content.ContentValues;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.database.AppDao;
import cn.com.valrerix.gamemaster.db.resolver.SafeContentResolver;
import cn.com.valrerix.gamemaster.db.schema.AppTable;
import cn.com.valrerix.gamemaster.modul.ReviewInfo;
import cn.com.valrerix.gamemaster.util.BackgroundTask;

public final class InstallShortcutTask extends BackgroundTask {

    final LocalInstallApkList owner;
    private boolean installed;
    private String appName;

    public InstallShortcutTask(LocalInstallApkList owner) {
        this.installed = false;
        this.appName = null;
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object... parameter) {
        // The first parameter is the list position.
        int position = (Integer) parameter[0];
        // position must be a valid index into the static apps list. The title is captured here so
        // onPostExecute can format its toast.
        ReviewInfo app = LocalInstallApkList.apps.get(position);
        this.appName = LocalInstallApkList.apps.get(position).getTitle();
        if (app.isLiked()) {
            this.installed = true;
            // The return value is treated as a row count: zero or less means no row matched, so
            // the code falls back to an insert.
            int updatedRows = AppDao.updateShowItem(LocalInstallApkList.context, app.getUserName(), 1);
            if (updatedRows <= 0) {
                Context context = LocalInstallApkList.context;
                String packageName = app.getUserName();
                // The insert happens only when getShowItem also returns zero or less and the
                // package name is not null.
                if (AppDao.getShowItem(context, packageName) <= 0) {
                    ContentValues values = new ContentValues();
                    if (packageName != null) {
                        values.put("PACKAGE_NAME", packageName);
                        values.put("STRATEGY_STATE", 0);
                        values.put("EVALUATING_STATE", 0);
                        values.put("ARCHIVES_STATE", 0);
                        values.put("REGION_STATE", 0);
                        values.put("SHOW_ITEM", 1);
                        SafeContentResolver.insert(context, context.getContentResolver(), AppTable.CONTENT_URI, values);
                    }
                }
            }
        } else {
            this.installed = false;
            int updatedRows = AppDao.updateShowItem(LocalInstallApkList.context, app.getUserName(), 0);
            if (updatedRows <= 0) {
                AppDao.updateShowItem(LocalInstallApkList.context, app.getUserName(), 0);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        String message;
        Void voidResult = (Void) result;
        // installed mirrors the liked state read in doInBackground and picks either the confirm
        // string or the cancel string; both are formatted with the app name.
        if (this.installed) {
            message = String.format(this.owner.getResources().getString(R.string.install_shortcut), this.appName);
        } else {
            message = String.format(this.owner.getResources().getString(R.string.install_shortcut_cancle), this.appName);
        }
        Toast.makeText(this.owner.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        Message msg = new Message();
        msg.what = 3;
        this.owner.handler.sendMessage(msg);
        super.onPostExecute(voidResult);
    }
}
