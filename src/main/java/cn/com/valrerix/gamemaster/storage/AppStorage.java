package cn.com.valrerix.gamemaster.storage;

import android.os.Environment;

import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.StorageUtil;

/**
 * The storage the app keeps its folders on and binds game data into: the external storage root.
 */
public final class AppStorage {

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Where the .mountSpace folder lives.
     */
    public static String getStoragePath() {
        return getRootPath();
    }

    /**
     * The folder the SD explorer browses from.
     */
    public static String getExternalSdPath() {
        return getRootPath();
    }

    public static boolean isSdcardAvailable() {
        return StorageUtil.isExternalStorageMounted();
    }

    public static String formatSize(long size) {
        return FileUtils.formatSize(size);
    }

    /**
     * True when the storage has at least size bytes free.
     */
    public static boolean hasEnoughSpace(long size) {
        return FileUtils.hasFreeSpace(size);
    }
}
