/*
 * Finds .apk and .dpk files on writable storage on a background thread and passes each to the
 * repository scan. Before scanning, it records whether the app table holds any games not on ROM
 * and drops repository entries whose files are gone. The top-level directories of each mount point
 * are compared against a per-mount cache of modification time and measured size, and only changed
 * ones are queued. A breadth-first walk then lists every accepted directory below them. The
 * handler gets message 0 at the start and 1 at the end, and cancel stops the walk between
 * directories.
 */
package cn.com.valrerix.gamemaster.apktask;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import cn.com.valrerix.gamemaster.common.enums.StorageLocation;
import cn.com.valrerix.gamemaster.database.ApkRepository;
import cn.com.valrerix.gamemaster.db.resolver.SafeContentResolver;
import cn.com.valrerix.gamemaster.db.schema.AppTable;
import cn.com.valrerix.gamemaster.modul.Apk;
import cn.com.valrerix.gamemaster.util.PreferenceStore;
import cn.com.valrerix.gamemaster.util.StoragePaths2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Queue;

public final class ApkFileScanner {
  Context context;
  Handler handler;
  ScanFileFilter fileFilter = new ScanFileFilter(this);
  /**
   * Written by cancel on the caller's thread and read by the scan thread, hence volatile; start2
   * clears it again.
   */
  volatile boolean cancelled;

  public ApkFileScanner(Context context, Handler handler) {
    this.context = context;
    this.handler = handler;
  }

  public final void start2() {
    cancelled = false;

    new Thread() {
      @Override
      public void run() {
        Context ctx = context;
        PreferenceStore store = PreferenceStore.getInstance(ctx);
        Cursor cursor = SafeContentResolver.query(ctx, ctx.getContentResolver(),
            AppTable.CONTENT_URI, new String[] { "APP_TYPE" },
            "APP_TYPE=? and INSTALL_LOCATION != ?", new String[] {
                String.valueOf(1),
                StorageLocation.ROM.name() }, null);

        boolean hasGames = false;
        if (null != cursor) {
          hasGames = cursor.getCount() > 0;
          cursor.close();
        }
        // Set from the table first; after the scan it may only be switched on, when the repository
        // then holds game APKs.
        store.putBoolean("HAS_GAMES", hasGames);

        List<Apk> apks = ApkRepository.getAllApks(ctx);
        if (null != apks) {
          for (Apk apk : apks) {
            String path = apk.getApkFilePath();
            File f = new File(path);
            if (!f.exists()) {
              // Pruned before the walk, so records of deleted files do not survive a rescan.
              ApkRepository.deleteApkByPath(ctx, path);
            }
          }
        }

        List<String> mountPoints = StoragePaths2.getWritableMountPoints();

        if (mountPoints != null) {
          if (null != handler) {
            handler.sendMessage(handler.obtainMessage(0));
          }

          Queue<File> dirQueue = new LinkedList<File>();

          for (int i = 0; i < mountPoints.size(); i++) {
            String path = mountPoints.get(i);
            File f = new File(path);
            scanDirectory(ctx, f, dirQueue);
          }

          // Directories found here are queued without a cache check; only the direct children of
          // each mount point pass through scanDirectory's comparison.
          while (dirQueue.size() > 0 && !cancelled) {
            File dir = dirQueue.poll();
            File[] files = dir.listFiles(fileFilter);

            if (files != null) {
              for (int i = 0; i < files.length; i++) {
                File f = files[i];

                if (f.isDirectory()) {
                  dirQueue.add(f);

                } else {
                  ApkRepository.scanApk(ctx, f);
                }
              }
            }
          }

          // A cancelled scan sends no completion message.
          if (!cancelled && null != handler) {
            handler.sendEmptyMessage(1);

            if (!PreferenceStore.getInstance(ctx).getBoolean("HAS_GAMES", false)
                && ApkRepository.hasGameApks(ctx)) {

              PreferenceStore.getInstance(ctx)
                  .putBoolean("HAS_GAMES", true);
            }
          }

        } else {
          if (handler != null) {
            // Sent instead of 0 and 1 when no mount point list is available.
            handler.sendEmptyMessage(1308191008);
          }
        }
      }
    }.start();
  }

  public final void cancel() {
    cancelled = true;
  }

  /**
   * Sums lengths of filter-accepted files, so only .apk and .dpk bytes under visible, writable
   * directories count. Called with level 1, the directory and three nested levels below it are
   * counted; a directory reached at level 5 adds 0.
   */
  private long directorySize(File dir, int level) {
    long len = 0;

    if (level <= 4) {
      if (dir.isDirectory()) {
        File[] files = dir.listFiles(fileFilter);

        if (files != null && files.length > 0) {
          for (int i = 0; i < files.length; i++) {
            File f = files[i];

            if (f.isDirectory()) {
              len += directorySize(f, level + 1);

            } else {
              len += f.length();
            }
          }
        }

      } else {
        len += dir.length();
      }
    }

    return len;
  }

  /**
   * Scans one mount point's direct entries: files go straight to the repository. A subdirectory
   * with no cache record is always queued; one with a record is skipped if it measures 0 bytes or
   * matches both stored time and size. Records are rewritten as "time|size" and saved back to the
   * cache file.
   */
  final void scanDirectory(Context ctx, File dir, Queue<File> dirQueue) {
    File[] files = dir.listFiles(fileFilter);
    Properties records = loadCache(ctx, dir);

    if (files != null && files.length > 0) {
      for (File f : files) {
        if (f.isDirectory()) {
          final String key = f.getAbsolutePath();
          long[] values = parseRecord(records, key);
          final long lastModified = f.lastModified();
          long size = directorySize(f, 1);

          if (null != values) {
            long oldTime = values[0];
            long oldSize = values[1];
            // The continue also skips the setProperty below, so a skipped directory keeps its old
            // record.
            if (size <= 0 || oldSize == size && oldTime == lastModified) {
              continue;
            }
            dirQueue.add(f);

          } else {
            dirQueue.add(f);
          }

          records.setProperty(key, lastModified + SEPERATOR + size);
        } else {
          ApkRepository.scanApk(this.context, f);
        }
      }
    }

    if (!records.isEmpty()) {
      try {
        // The cache name is the directory path with non-word characters removed, e.g.
        // "/storage/emulated/0" becomes "storageemulated0.cfg"; loadCache derives the same name.
        String name = dir.getPath().replaceAll("\\W", "") + ".cfg";
        File cache = new File(ctx.getCacheDir(), name);
        FileOutputStream fos = new FileOutputStream(cache);
        records.store(fos, "");
        fos.close();

      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  private final static String SEPERATOR = "|";

  private static Properties loadCache(Context ctx, File dir) {
    Properties records = new Properties();

    try {
      String name = dir.getPath().replaceAll("\\W", "") + ".cfg";
      File cache = new File(ctx.getCacheDir(), name);

      if (cache.exists()) {
        FileInputStream fis = new FileInputStream(cache);
        records.load(fis);
        fis.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return records;
  }

  /**
   * Returns null for a missing, empty, separator-free or unparsable record, which makes the caller
   * treat the directory as new.
   */
  private static long[] parseRecord(Properties records, String path) {
    try {
      if (null != records && records.containsKey(path)) {
        String record = records.getProperty(path);

        if (!TextUtils.isEmpty(record) && record.contains(SEPERATOR)) {
          // The separator is escaped because split takes a regular expression, where a bare |
          // would match the empty string.
          String[] vals = record.split("\\" + SEPERATOR);
          long timeMillis = Long.parseLong(vals[0]);
          long len = Long.parseLong(vals[1]);
          return new long[] { timeMillis, len };
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return null;
  }
}
