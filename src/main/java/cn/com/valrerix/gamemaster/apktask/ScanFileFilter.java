/*
 * Accepts readable, writable entries for the scanner. Directories pass unless hidden, inside
 * Android/data or Android/obb, or the zip temp directory. Files pass when the name ends in .apk or
 * .dpk in any case, such as "GAME.APK".
 */
package cn.com.valrerix.gamemaster.apktask;

import cn.com.valrerix.gamemaster.util.FileUtils;

import java.io.File;
import java.io.FileFilter;

final class ScanFileFilter implements FileFilter {
  final ApkFileScanner owner;

  ScanFileFilter(ApkFileScanner fileScanner) {
    owner = fileScanner;
  }

  @Override
  public boolean accept(File pathname) {
    if (!pathname.exists() || !pathname.canRead() || !pathname.canWrite()) {
      return false;
    }

    String name = pathname.getName().toLowerCase();

    if (pathname.isDirectory()) {
      String p = pathname.getAbsolutePath();
      return !p.contains("Android/data") && !p.contains("Android/obb") &&
          !pathname.isHidden() &&
          !pathname.getAbsolutePath()
              .equals(FileUtils.getZipTempDir().getAbsolutePath());
    } else if (name.endsWith(".apk") || name.endsWith(".dpk")) {
      return true;
    }

    return false;
  }
}
