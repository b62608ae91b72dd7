/*
 * Background task that reads the app's own versionCode and asks the service for upgrade info with
 * it, storing the answer on the UpgradeChecker. If that info reports an update, onPostExecute
 * sends a message with what 0 to the checker's handler.
 */
package cn.com.valrerix.gamemaster.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;

final class UpdateCheckTask extends BackgroundTask {
    final UpgradeChecker upgradeChecker;
    /**
     * Set in doInBackground and read in onPostExecute.
     */
    boolean updateAvailable;

    private UpdateCheckTask(UpgradeChecker upgradeChecker) {
        this.upgradeChecker = upgradeChecker;
    }

    UpdateCheckTask(UpgradeChecker upgradeChecker, byte b) {
        this(upgradeChecker);
    }

    private Void checkUpdate() {
        PackageManager packageManager = UpgradeChecker.appContext.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    UpgradeChecker.appContext.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;

            // 缓存中的升级信息
            upgradeChecker.upgradeInfo = ServiceHolder
                    .getService(UpgradeChecker.appContext).getUpgradeInfo(versionCode);

            // Both conditions must hold; null info, or info whose isCanUpdate is false, leaves
            // updateAvailable false.
            if (upgradeChecker.upgradeInfo != null
                    && upgradeChecker.upgradeInfo.isCanUpdate()) {
                updateAvailable = true;
            }
        } catch (Exception e) {
            // Any failure, including NameNotFoundException, is only printed, so no update message
            // is sent.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return checkUpdate();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Void voidResult = (Void) result;
        if (updateAvailable) {
            // A new message with what 0 is sent only when an update is available; otherwise the
            // handler receives nothing.
            Message msg = new Message();
            msg.what = 0;
            upgradeChecker.handler.sendMessage(msg);
        }
        // super.onPostExecute runs in every case, whether or not a message was sent.
        super.onPostExecute(voidResult);
    }
}
