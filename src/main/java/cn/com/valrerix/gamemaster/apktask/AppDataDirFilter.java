/*
 * Accepts only existing entries that are readable, writable directories, leaving out plain files.
 */
package cn.com.valrerix.gamemaster.apktask;

import java.io.File;
import java.io.FileFilter;

final class AppDataDirFilter implements FileFilter {
  final AppDataScanner owner;

  AppDataDirFilter(AppDataScanner scanner) {
    owner = scanner;
  }

  @Override
  public boolean accept(File pathname) {
    return pathname.exists() && !pathname.isFile() && pathname.canRead()
        && pathname.canWrite() && pathname.isDirectory();
  }
}
