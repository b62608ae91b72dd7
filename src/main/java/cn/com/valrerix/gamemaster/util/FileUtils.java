/*
 * Static helpers for the app's files: getters that build and create its folders on external
 * storage, recursive delete and size, copying bundled assets out, pulling a top-level APK out of a
 * package zip, free-space checks and size formatting. Each directory getter creates missing
 * folders whenever it is called and returns the path whether or not creation worked. The hosts and
 * backup-hosts folders reuse the app folder path rewritten to the legacy emulated-storage form.
 * extractApk writes into the folder from getZipTempDir and closes its entry streams through
 * closeInputStream and closeOutputStream.
 */
package cn.com.valrerix.gamemaster.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

import cn.com.valrerix.gamemaster.storage.AppStorage;

public final class FileUtils {

    /**
     * 格式化文件大小
     */
    public static String formatSize(Long fileSize) {
        // A null size is treated as zero, giving "0.00K".
        if (fileSize == null) {
            fileSize = (Long) 0L;
        }
        StringBuilder sb = new StringBuilder();
        // The default-locale formatter always prints exactly two decimals, using that locale's
        // separators.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);

        // Each threshold is 1000 units of the next smaller size, so for example 1,500,000,000
        // bytes exceeds 1,048,576,000 and prints "1.40G".
        if (fileSize > 1000 * 1024 * 1024) {
            sb.append(nf.format(fileSize.longValue() / (1024f * 1024f * 1024f))).append("G");
            return sb.toString();
        }

        if (fileSize > 1000 * 1024) {
            sb.append(nf.format(fileSize.longValue() / (1024f * 1024f))).append("M");
            return sb.toString();
        }

        // Every size up to 1,024,000 bytes lands here, so 512 bytes prints "0.50K".
        sb.append(nf.format(fileSize.longValue() / 1024f)).append("K");
        return sb.toString();
    }

    /**
     * 应用根目录
     */
    public static final File getAppDir() {
        // The result of mkdirs is not checked, so the returned folder can be absent if creation
        // failed.
        File appDir = new File(Environment.getExternalStorageDirectory(), ".GameAssistant");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        return appDir;
    }

    /**
     * 接收文件目录
     */
    public static final File getReceiveDir() {
        // The child path contains a slash, so mkdirs creates both the .anyshare level and the
        // Receive files folder under the app folder.
        File receiveDir = new File(getAppDir(), ".anyshare/Receive files");
        if (!receiveDir.exists()) {
            receiveDir.mkdirs();
        }
        return receiveDir;
    }

    /**
     * 归档目录路径, 以"/"结尾
     */
    public static final String getArchiveDirPath() {
        File dir = new File(getAppDir(), ".archive");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing slash lets callers append a file name directly.
        return dir.getAbsolutePath() + "/";
    }

    /**
     * zip解压临时目录
     */
    public static final File getZipTempDir() {
        // This folder sits directly under external storage, not under the app folder.
        File tempDir = new File(Environment.getExternalStorageDirectory(), "digua/ziptemp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        return tempDir;
    }

    /**
     * 获取hosts文件目录
     */
    public static final File getHostsDir() {
    	// getAppDir creates the app folder at its normal path first; only the path used from here
    	// on is rewritten to the legacy form.
    	String path = toLegacyStoragePath(getAppDir().getAbsolutePath());
        File dir = new File(path);
        dir = new File(dir, "hosts");
        
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
    
    /**
     * 将路径中的/storage/emulated/0替换为/storage/emulated/legacy
     */
    private static String toLegacyStoragePath(String path) {
    	// replaceAll treats the first argument as a regular expression and replaces every
    	// occurrence; paths without that prefix come back unchanged.
    	return path.replaceAll("/storage/emulated/0", "/storage/emulated/legacy");
    }
    
    /**
     * 获取hosts文件备份目录
     */
    public static final File getBackupHostsDir() {
    	String path = toLegacyStoragePath(getAppDir().getAbsolutePath());
        File dir = new File(path);
        dir = new File(dir, ".bakuphosts");
        
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 删除目录或文件
     */
    public static final void deleteRecursively(File file) {
        // Children are deleted before their directory because a non-empty directory cannot be
        // removed; delete results are not checked.
        if (file.isFile()) {
            file.delete();
        } else {
            // listFiles returns null for a missing or unreadable path, so such a path only gets
            // the final delete attempt.
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteRecursively(f);
                }

            }
            file.delete();
        }
    }

    /**
     * 计算文件或目录大小
     */
    public static long getTotalSize(File file) {
        // Only file lengths are summed, directory entries add nothing themselves, and a missing
        // path gives 0 because File.length returns 0 for it.
        long totalSize = 0;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    File childFile = files[i];
                    if (childFile.isDirectory()) {
                        totalSize += getTotalSize(childFile);
                    } else {
                        totalSize += childFile.length();
                    }
                }
            }
        } else {
            totalSize = file.length();
        }
        return totalSize;
    }

    /**
     * Copies one asset to outFile in 8 KB chunks, replacing any existing file; an IOException is
     * swallowed, so the method returns normally either way.
     */
    public static void copyAssetFile(Context context, String outFile, String assetFile) {

        FileOutputStream fos = null;
        InputStream globalData = null;
        try {
            globalData = context.getAssets().open(assetFile);
            fos = new FileOutputStream(outFile);

            byte[] buf = new byte[8192];
            while (true) {
                int count = globalData.read(buf);
                // read returns -1 at end of stream; a zero count is also treated as the end.
                if (count <= 0) {
                    break;
                }
                fos.write(buf, 0, count);
            }
        } catch (IOException ex) {
            // Ignore exception
        } finally {
            // Both streams are closed in finally so they are released on the failure path too.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (globalData != null) {
                    globalData.close();
                }
            } catch (IOException ex) {
                // Ignore exception
            }
        }
    }

    /**
     * Appends every file in the assets db folder, in the order list returns them, into one output
     * file, so the result is their concatenation; the parent folder is created first.
     */
    public static void copyDbAssets(Context context, File file) {
        InputStream is = null;
        OutputStream os = null;
        try {
            File dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // An empty db folder still leaves an empty output file.
            String[] dbFileNames = context.getAssets().list("db");
            os = new FileOutputStream(file);

            for (String dbFileName : dbFileNames) {
                String path = "db" + File.separator + dbFileName;
                is = context.getAssets().open(path);
                byte[] buf = new byte[1024];
                int len = 0;

                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }

                os.flush();
                // Each asset stream is closed once copied; the finally block closes the one in use
                // when an exception cut the loop short.
                is.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The stream must be non-null; a failure while closing is only printed.
     */
    public static void closeInputStream(InputStream inputStream) {

        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void closeOutputStream(OutputStream outputStream) {

        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Extracts the first .apk entry found at the zip's top level into the zip temp folder and
     * returns that file, or null when no such entry exists; errors are printed rather than thrown.
     */
    public static File extractApk(File packageFile) {
        File file = null;
        File zipTempDir = getZipTempDir();
        if (!zipTempDir.exists()) {
            zipTempDir.mkdir();
        }
        ZipFile zipfile = null;
        try {
            // Entry names are decoded with the GBK charset.
            zipfile = new ZipFile(packageFile, "GBK");
            Enumeration<ZipEntry> enumeration = zipfile.getEntries();
            while (enumeration.hasMoreElements()) {
                ZipEntry entry = enumeration.nextElement();
                String zipEntryPath = zipTempDir.getPath() + File.separator + entry.getName();
                file = new File(zipEntryPath);
                // Comparing the parent with the temp folder keeps only top-level entries:
                // "game.apk" resolves directly inside it, while "data/game.apk" has data as its
                // parent and is skipped.
                if (!entry.isDirectory() && zipTempDir.equals(file.getParentFile())) {
                    // just extract apkFile in root directory
                    if (entry.getName().toLowerCase().endsWith(".apk")) {
                        // An already extracted file is returned as it is, without being rewritten.
                        if (file.exists()) {
                            break;
                        }
                        file.getParentFile().mkdirs();

                        InputStream in = zipfile.getInputStream(entry);
                        BufferedOutputStream outputStream = null;
                        try {
                            outputStream =
                                    new BufferedOutputStream(new FileOutputStream(file), 2048);
                            byte[] cache = new byte[2048];
                            int len = 0;
                            while ((len = in.read(cache, 0, cache.length)) != -1) {
                                outputStream.write(cache, 0, len);
                            }
                            outputStream.flush();
                        } finally {
                            closeInputStream(in);
                            if (outputStream != null) {
                                closeOutputStream(outputStream);
                            }
                        }
                        // Only the first matching APK is extracted.
                        break;
                    }

                }
                // Clearing file means a loop that ends without a match returns null, not the last
                // entry's path.
                file = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {

                }
            }
        }

        return file;
    }

    /**
     * 获取.mountSpace目录路径
     */
    public static String getMountSpaceDir() {
        StringBuilder sb = new StringBuilder();
        // Unlike getAppDir, the base path comes from AppStorage.getStoragePath, and the returned
        // path has no trailing separator.
        sb.append(AppStorage.getStoragePath()).append(File.separator);
        sb.append(".GameAssistant").append(File.separator).append(".mountSpace");
        File file = new File(sb.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 判断sd卡空间是否足够存放该size大小数据
     */
    public static boolean hasFreeSpace(double size) {
        String sdcard = Environment.getExternalStorageDirectory().getPath();
        StatFs statFs = new StatFs(sdcard);
        long blockSize = statFs.getBlockSize();
        // Four blocks are left out of the count; for example 1000 free blocks of 4096 bytes give
        // 996 × 4096 = 4,079,616 bytes to compare with size.
        long blocks = statFs.getAvailableBlocks() - 4;
        long freeSize = blocks * blockSize;
        return freeSize >= size;
    }

    /**
     * 是否为安装包文件
     */
    public static boolean isPackageFile(String filePath) {
        if (null == filePath) {
            return false;
        }
        // An extension counts only when the last dot comes after the last slash and is not the
        // final character: "/a.b/game" and "game." give none, while "x/Game.APK" gives "apk".
        int index = filePath.lastIndexOf("/");
        int dotIndex = filePath.lastIndexOf(".");
        String extension = "";

        if (dotIndex < index || dotIndex >= filePath.length() - 1) {
            extension = "";
        } else {
            extension = filePath.substring(dotIndex + 1, filePath.length());
        }
        extension = extension.toLowerCase();
        return extension.equals("apk") || extension.equals("zip") || extension.equals("dpk");
    }
    
    /**
     * 获取可用的字节数
     */
    public static long getAvailableBytes(File file) {
        StatFs stat = new StatFs(file.getPath());
        long blockSize = stat.getBlockSize();
        // blockSize is held as a long, so the product is computed in long arithmetic even though
        // StatFs returns both values as ints.
        return blockSize * stat.getAvailableBlocks();
    }
    
    /**
     * 获取zip内所有条目解压后的总大小
     */
    public static long getZipUncompressedSize(File file) throws IOException {
    	// Adds each entry's uncompressed size; any exception resets the total to 0 instead of
    	// propagating, so 0 means either an empty archive or a failure.
    	long size = 0;
    	ZipFile zipFile = null;
    	try {
			zipFile = new ZipFile(file);
			Enumeration<ZipEntry> entries = zipFile.getEntries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				size += entry.getSize();
			}
		} catch (Exception e) {
			size = 0;
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {

				}
			}
		}
    	return size;
    }

}
