/*
 * Replaces the system hosts file with one generated from the prehosts.txt asset, and can restore
 * the saved copy. Both public methods check in the same order, external storage first and then
 * root, preparing busybox before remounting system. updateHosts writes the asset lines between
 * start and stop markers to a local file. On the first run only, it backs up /etc/hosts, then
 * copies the local file over it. The ADFREEKEY preference records whether the generated file is in
 * place, and the int results are status codes the caller compares.
 */
package cn.com.valrerix.gamemaster.util;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class HostsUpdater {
    private Context context;
    private PreferenceStore preferences = null;
    /**
     * Filled by loadPrehosts and reused across calls on the same instance.
     */
    private List<String> prehosts = null;

    public HostsUpdater(Context context) {
        this.context = context;
        preferences = PreferenceStore.getInstance(context);
    }

    public final int updateHosts() throws IOException {
        // Storage is checked before root, so without mounted storage the result is 100 even on a
        // rooted device.
        if (!StorageUtil.isExternalStorageMounted()) {
            return 100;
        }

        // busybox is installed into the files directory and made executable (755) before any
        // RootHelper call.
        if (ShellUtils.hasRootPermission(context)) {
            StorageUtil.installBusybox(context);
            ShellUtils.runCommand("chmod 755 " + context.getFilesDir() + "/busybox");
        } else {
            return 200;
        }

        // Only a result of 1 continues; every other remount result returns 300.
        int result1 = RootHelper.remountSystem(context);
        if (result1 != 1) {
            return result1 == 2 ? 300
                    : result1 == -1 ? 300
                            : 300;
        }

        /*** 刷新本地的hosts ***/
        File dir = FileUtils.getHostsDir();
        File adhosts = new File(dir, "hosts");
        // The list must be loaded before writing. If the asset fails to open, the list stays empty
        // and the file gets only the start and stop markers.
        loadPrehosts();
        // Truncates any hosts file left by an earlier run, so it is rebuilt from scratch each
        // time.
        FileOutputStream fileOutputStream = new FileOutputStream(adhosts);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
        int preHostsLineCount = 0;
        String line = "#gamemaster_hosts start \n";
        bufferedOutputStream.write(line.getBytes());
        for (preHostsLineCount = 0; preHostsLineCount < prehosts.size(); preHostsLineCount++) {
            line = prehosts.get(preHostsLineCount) + "\n";
            bufferedOutputStream.write(line.getBytes());
        }
        // The stop marker is written after the loop, so it always comes last.
        line = "#gamemaster_hosts_stop \n";
        bufferedOutputStream.write(line.getBytes());
        bufferedOutputStream.flush();
        bufferedOutputStream.close();
        fileOutputStream.close();
        // The length is kept so the copy in /etc/hosts can be checked against it after installing.
        long length = adhosts.length();
        /*** 刷新本地的hosts结束 ***/

        /*** 备份系统的hosts ***/
        File hostsDirFile = FileUtils.getBackupHostsDir();
        File backupHostsFile = new File(hostsDirFile, "hosts");
        int copyAdFile = 0;
        // The backup is taken only while KEY_IS_AD_FIRST_START is true, which is the default when
        // unset. The flag is cleared only after a successful copy, so later runs keep the first
        // backup instead of overwriting it with the generated file.
        boolean isHostFirstStart = preferences.getBoolean(
                "KEY_IS_AD_FIRST_START", true);
        if (isHostFirstStart) {
            copyAdFile = RootHelper.copyFile("/etc/hosts",
                    backupHostsFile.getAbsolutePath());
            if (copyAdFile != 1) {
                return 300;
            }
            preferences
                    .putBoolean("KEY_IS_AD_FIRST_START", false);
            long adFileLength = backupHostsFile.length();
            if (adFileLength == 0) { // hosts的备份文件大小有可能为0，如果为0就用cp命令备份一次
                RootHelper
                        .copyFileCp("/etc/hosts", backupHostsFile.getAbsolutePath());
            }
        }
        // 删除系统hosts
        RootHelper.deleteFile("/etc/hosts");
        // /etc/hosts has just been deleted, so if this copy fails the backup below is the only way
        // back.
        int result2 = RootHelper.copyFile(adhosts.getAbsolutePath(),
                "/etc/hosts");

        if (result2 == 1) {
            preferences.putBoolean("ADFREEKEY", true);
            long systemHosts = new File("/etc/hosts").length();
            // A size mismatch means the copy is incomplete, so it is repeated with the cp-based
            // helper.
            if (length != systemHosts) {
                RootHelper.copyFileCp(adhosts.getAbsolutePath(), "/etc/hosts");
            }
            return 0;
        }
        // On failure the backup is copied back. ADFREEKEY is cleared only if that restore
        // succeeds, and 300 is returned either way.
        if (RootHelper.copyFile(backupHostsFile.getAbsolutePath(), "/etc/hosts") == 1) {
            preferences.putBoolean("ADFREEKEY", false);
        }
        return 300;
    }

    /**
     * Returns 100 if storage is unmounted, 200 without root, 400 on success and 300 if there is no
     * backup or the copy fails. The remount result is not checked here.
     */
    public final int restoreHosts() {
        int result = 300;
        if (!StorageUtil.isExternalStorageMounted()) {
            return 100;
        }

        if (ShellUtils.hasRootPermission(context)) {
            StorageUtil.installBusybox(context);
            ShellUtils.runCommand("chmod 755 " + context.getFilesDir() + "/busybox");
        } else {
            return 200;
        }

        RootHelper.remountSystem(context);
        if (!new File(FileUtils.getBackupHostsDir() + File.separator + "hosts").exists()) {
            return 300;
        }
        RootHelper.deleteFile("/etc/hosts");
        // Both lengths are read after the delete and before the copy; they decide below whether
        // the cp-based copy is also run.
        long bakLength = new File(FileUtils.getBackupHostsDir() + File.separator + "hosts").length();
        long systemLength = new File("/etc/hosts").length();
        result = RootHelper.copyFile(
                FileUtils.getBackupHostsDir() + File.separator + "hosts",
                "/etc/hosts");
        // On success ADFREEKEY is cleared and 400 is returned, even when the extra cp copy is
        // needed.
        if (result == 1) {
            preferences.putBoolean("ADFREEKEY", false);
            if (bakLength != systemLength) {
                RootHelper.copyFileCp(FileUtils.getBackupHostsDir() + File.separator + "hosts",
                        "/etc/hosts");
            }
            return 400;
        }
        return 300;
    }

    /**
     * Reads every line of the prehosts.txt asset into prehosts, keeping the lines as they are. On
     * an IOException the trace is printed and the list keeps only the lines read before the
     * failure.
     */
    private void loadPrehosts() {
        // Clearing a list that already exists stops repeated updateHosts calls from writing
        // duplicate lines.
        if (prehosts == null) {
            prehosts = new ArrayList<String>();
        } else {
            prehosts.clear();
        }
        BufferedReader bufferedReader = null;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().getAssets().open("prehosts.txt"));
            bufferedReader = new BufferedReader(inputStreamReader);

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                prehosts.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
