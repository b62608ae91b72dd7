/*
 * Keeps a provider table of APK files found on storage, keyed by file path, and reads it back as
 * Apk objects; every access goes through SafeContentResolver against ApkManagerTable.CONTENT_URI.
 * scanApk parses a file's package metadata and tags it with GameChecker as a game (APP_TYPE 1) or
 * not (0). It then updates the row for that path or inserts one. The query helpers select by
 * APP_TYPE, PATH or whether INSTALLED_VERSION_NAME is NULL, and return null when no cursor is
 * obtained. updateInstalledVersion and isNotInstalled match rows by package name instead of path.
 */
package cn.com.valrerix.gamemaster.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;

import cn.com.valrerix.gamemaster.db.resolver.SafeContentResolver;
import cn.com.valrerix.gamemaster.db.schema.ApkManagerTable;
import cn.com.valrerix.gamemaster.modul.Apk;
import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.PackageUtils;
import cn.com.valrerix.gamemaster.util.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ApkRepository {
    private static final String TAG = null;

    /**
     * Requests only the APP_TYPE column, filtered to value 1. Returns true when at least one row
     * matches, and false when none do or the query yields no cursor.
     */
    public static boolean hasGameApks(Context context) {
        boolean found = false;
        Cursor cursor = SafeContentResolver.query(context, context.getContentResolver(), ApkManagerTable.CONTENT_URI,
                new String[]{"APP_TYPE"}, "APP_TYPE=?", new String[]{String.valueOf(1)}, null);
        if (cursor != null) {
            found = cursor.getCount() > 0;
            cursor.close();
        }
        return found;
    }

    /**
     * Reads package metadata from the file, classifies it, and writes one row keyed by the
     * original file's absolute path. Any exception while reading metadata returns without touching
     * the table.
     */
    public static final void scanApk(Context context, File file) {
        // Stays null if extraction throws, and then nothing is recorded for the file.
        File apkFile = null;
        String filePath = file.getAbsolutePath();
        // Path and size come from the original file, not the extracted one, so PATH matches what
        // findApkByPath and deleteApkByPath later receive.
        long fileSize = file.length();
        if (PackageUtils.isInstallableFile(filePath)) {
            try {
                apkFile = FileUtils.extractApk(file);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            apkFile = file;
        }
        if (apkFile != null) {
            Apk apk = new Apk();
            try {

                String path = apkFile.getAbsolutePath();
                PackageManager packageManager = context.getPackageManager();
                // Flag 1 is PackageManager.GET_ACTIVITIES. A null result for an archive the
                // platform cannot parse makes the next line throw, and the catch below returns
                // without writing a row.
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, 1);
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                boolean isHaveSpace = Build.VERSION.SDK_INT >= 8;
                // Pointing sourceDir and publicSourceDir at the archive lets loadLabel resolve the
                // app label from the archive's own resources.
                if (isHaveSpace) {
                    applicationInfo.sourceDir = path;
                    applicationInfo.publicSourceDir = path;
                }
                String appName = applicationInfo.loadLabel(packageManager).toString();
                String packageName = applicationInfo.packageName;
                String versionName = packageInfo.versionName;
                String installedVersionName = PackageUtils.getArchiveVersionName(context, path, packageName);
                apk.setAppName(appName);
                apk.setApkVersionName(versionName);
                apk.setPkgName(packageName);
                apk.setInstalledVersionName(installedVersionName);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            String logMessage = " scan apk ; filePath " + filePath + " apkFile " + apkFile.getAbsolutePath();
            apk.setApkFilePath(filePath);
            apk.setApkFileSize(fileSize);
            // CREATED_DATE stores the file's last-modified time as File.lastModified gives it, in
            // milliseconds since the epoch.
            apk.setLastModified(file.lastModified());
            apk.setFirstSpell(TextUtil.getFirstLetter(apk.getAppName()));
            // APP_TYPE 1 marks a package that GameChecker reports as a game, and 0 marks
            // everything else. hasGameApks, getGameApks and getNonGameApks filter on exactly these
            // two values.
            if (new GameChecker(context).isGame(apk.getPkgName())) {
                apk.setType(1);
            } else {
                apk.setType(0);
            }
            // Upsert by PATH: rescanning the same file replaces its values instead of adding a
            // second row. For example, a file rewritten from 2048000 to 3000000 bytes ends with
            // FILE_SIZE 3000000.
            if (containsPath(context, filePath)) {
                String[] selectionArgs = new String[]{apk.getApkFilePath()};
                ContentValues updateValues = new ContentValues();
                updateValues.put("PATH", apk.getApkFilePath());
                updateValues.put("FILE_SIZE", apk.getApkFileSize());
                updateValues.put("CREATED_DATE", apk.getLastModified());
                updateValues.put("FIRST_SPELL", apk.getFirstSpell());
                updateValues.put("NAME", apk.getAppName());
                updateValues.put("PACKAGE_NAME", apk.getPkgName());
                updateValues.put("VERSION_NAME", apk.getApkVersionName());
                updateValues.put("INSTALLED_VERSION_NAME", apk.getInstalledVersionNamee());
                updateValues.put("APP_TYPE", apk.getType());
                SafeContentResolver.update(context, context.getContentResolver(), ApkManagerTable.CONTENT_URI, updateValues,
                        "PATH=?", selectionArgs);
            } else {
                // Writes the same nine columns as the update branch, so a row has the same shape
                // whichever branch created it.
                ContentValues insertValues = new ContentValues();
                insertValues.put("PATH", apk.getApkFilePath());
                insertValues.put("FILE_SIZE", apk.getApkFileSize());
                insertValues.put("CREATED_DATE", apk.getLastModified());
                insertValues.put("FIRST_SPELL", apk.getFirstSpell());
                insertValues.put("NAME", apk.getAppName());
                insertValues.put("PACKAGE_NAME", apk.getPkgName());
                insertValues.put("VERSION_NAME", apk.getApkVersionName());
                insertValues.put("INSTALLED_VERSION_NAME", apk.getInstalledVersionNamee());
                insertValues.put("APP_TYPE", apk.getType());
                SafeContentResolver.insert(context, context.getContentResolver(), ApkManagerTable.CONTENT_URI, insertValues);
            }
        }
    }

    /**
     * Rows tagged 1 by scanApk, read through queryApks; null when no cursor is obtained.
     */
    public static final List<Apk> getGameApks(Context context) {
        return queryApks(context, "APP_TYPE=?", new String[]{String.valueOf(1)});
    }

    /**
     * Rows tagged 0 by scanApk, read through queryApks; null when no cursor is obtained.
     */
    public static final List<Apk> getNonGameApks(Context context) {
        return queryApks(context, "APP_TYPE=?", new String[]{String.valueOf(0)});
    }

    /**
     * A null selection returns every row, whatever its APP_TYPE or installed state.
     */
    public static final List<Apk> getAllApks(Context context) {
        return queryApks(context, null, null);
    }

    /**
     * Returns null when the provider gives no cursor, otherwise a list that may be empty.
     * APP_TYPE is not read back, so that field stays unset on the returned Apk objects.
     */
    private static final ArrayList<Apk> queryApks(Context context, String selection, String[] selectionArgs) {
        ArrayList<Apk> arrayList = null;
        Cursor cursor = SafeContentResolver.query(context, context.getContentResolver(), ApkManagerTable.CONTENT_URI,
                null, selection, selectionArgs, null);
        if (cursor != null) {
            arrayList = new ArrayList<Apk>();
            String path;
            String name;
            Long createdDate;
            String firstSpell;
            long fileSize;
            String installedVersionName;
            Apk apk;
            try {
                // Each row becomes a new Apk. Columns are found by name, so their order in the
                // table does not matter.
                while (cursor.moveToNext()) {
                    path = cursor.getString(cursor.getColumnIndex("PATH"));
                    name = cursor.getString(cursor.getColumnIndex("NAME"));
                    firstSpell = cursor.getString(cursor.getColumnIndex("FIRST_SPELL"));
                    createdDate = cursor.getLong(cursor.getColumnIndex("CREATED_DATE"));
                    String versionName = cursor.getString(cursor.getColumnIndex("VERSION_NAME"));
                    fileSize = cursor.getLong(cursor.getColumnIndex("FILE_SIZE"));
                    installedVersionName = cursor.getString(cursor.getColumnIndex("INSTALLED_VERSION_NAME"));
                    String packageName = cursor.getString(cursor.getColumnIndex("PACKAGE_NAME"));
                    apk = new Apk();
                    apk.setApkFilePath(path);
                    apk.setAppName(name);
                    apk.setFirstSpell(firstSpell);
                    apk.setLastModified(createdDate);
                    apk.setApkVersionName(versionName);
                    apk.setApkFileSize(fileSize);
                    apk.setInstalledVersionName(installedVersionName);
                    apk.setPkgName(packageName);
                    arrayList.add(apk);
                }

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return arrayList;
    }

    /**
     * Builds an Apk from the first row with this PATH, or returns null when no row matches or no
     * cursor is obtained. As in queryApks, the APP_TYPE field is left unset.
     */
    public static final Apk findApkByPath(Context context, String filePath) {
        Apk apk = null;
        Cursor cursor = SafeContentResolver.query(context, context.getContentResolver(), ApkManagerTable.CONTENT_URI,
                null, "PATH=?", new String[]{filePath}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String path = cursor.getString(cursor.getColumnIndex("PATH"));
                    String name = cursor.getString(cursor.getColumnIndex("NAME"));
                    String firstSpell = cursor.getString(cursor.getColumnIndex("FIRST_SPELL"));
                    long created_date = cursor.getLong(cursor.getColumnIndex("CREATED_DATE"));
                    String version_name = cursor.getString(cursor.getColumnIndex("VERSION_NAME"));
                    long file_size = cursor.getLong(cursor.getColumnIndex("FILE_SIZE"));
                    String INSTALLED_VERSION_NAME = cursor.getString(cursor.getColumnIndex("INSTALLED_VERSION_NAME"));
                    String package_name = cursor.getString(cursor.getColumnIndex("PACKAGE_NAME"));
                    apk = new Apk();
                    apk.setApkFilePath(path);
                    apk.setAppName(name);
                    apk.setFirstSpell(firstSpell);
                    apk.setLastModified(created_date);
                    apk.setApkVersionName(version_name);
                    apk.setApkFileSize(file_size);
                    apk.setInstalledVersionName(INSTALLED_VERSION_NAME);
                    apk.setPkgName(package_name);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return apk;
    }

    /**
     * With installed true, selects rows whose INSTALLED_VERSION_NAME is not NULL; with false, rows
     * where it is NULL. An empty string therefore counts as installed here but as not installed in
     * isNotInstalled. PACKAGE_NAME is not read, so the returned Apk objects carry no package name.
     */
    public static final ArrayList<Apk> getApksByInstalled(Context context, boolean installed) {
        ArrayList<Apk> arrayList = null;
        Cursor cursor = null;
        if (installed) {
            cursor = SafeContentResolver.query(context, context.getContentResolver(), ApkManagerTable.CONTENT_URI,
                    null, "INSTALLED_VERSION_NAME is not NULL", null, null);
        } else {
            cursor = SafeContentResolver.query(context, context.getContentResolver(), ApkManagerTable.CONTENT_URI,
                    null, "INSTALLED_VERSION_NAME is NULL", null, null);
        }
        if (cursor != null) {
            arrayList = new ArrayList<Apk>();
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex("PATH"));
                String name = cursor.getString(cursor.getColumnIndex("NAME"));
                String firstSpell = cursor.getString(cursor.getColumnIndex("FIRST_SPELL"));
                Long createdDate = cursor.getLong(cursor.getColumnIndex("CREATED_DATE"));
                String versionName = cursor.getString(cursor.getColumnIndex("VERSION_NAME"));
                long fileSize = cursor.getLong(cursor.getColumnIndex("FILE_SIZE"));
                String installedVersionName = cursor.getString(cursor.getColumnIndex("INSTALLED_VERSION_NAME"));
                Apk apk = new Apk();
                apk.setApkFilePath(path);
                apk.setAppName(name);
                apk.setFirstSpell(firstSpell);
                apk.setLastModified(createdDate);
                apk.setApkVersionName(versionName);
                apk.setApkFileSize(fileSize);
                apk.setInstalledVersionName(installedVersionName);
                arrayList.add(apk);
            }

            cursor.close();
        }
        return arrayList;
    }

    /**
     * Removes rows whose PATH equals filePath exactly and returns the int that
     * SafeContentResolver.delete gives back.
     */
    public static int deleteApkByPath(Context context, String filePath) {
        return SafeContentResolver.delete(context, context.getContentResolver(), ApkManagerTable.CONTENT_URI,
                "PATH=?", new String[]{filePath});
    }

    /**
     * True only when a row for the package exists and its INSTALLED_VERSION_NAME is null or empty.
     * For example, null gives true and "1.2" gives false, while an unknown package or a missing
     * cursor also gives false. When several rows share the package, only the first is checked.
     */
    public static boolean isNotInstalled(Context context, String packageName) {
        boolean notInstalled = false;
        Cursor cursor = null;
        cursor = SafeContentResolver.query(context, context.getContentResolver(), ApkManagerTable.CONTENT_URI, null,
                "PACKAGE_NAME=?", new String[]{packageName}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    notInstalled = TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("INSTALLED_VERSION_NAME")));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return notInstalled;
    }

    /**
     * Sets INSTALLED_VERSION_NAME on every row with this package name, since several archive files
     * may share one. Passing null stores NULL, which moves those rows into
     * getApksByInstalled(false). Returns the int from SafeContentResolver.update.
     */
    public static int updateInstalledVersion(Context context, String packageName, String installedVersionName) {
        String[] selectionArgs = new String[]{packageName};
        ContentValues values = new ContentValues();
        values.put("INSTALLED_VERSION_NAME", installedVersionName);
        return SafeContentResolver.update(context, context.getContentResolver(), ApkManagerTable.CONTENT_URI, values,
                "PACKAGE_NAME=?", selectionArgs);
    }

    /**
     * True when at least one row has this PATH. A missing cursor counts as absent, which sends
     * scanApk down the insert branch.
     */
    private static final boolean containsPath(Context context, String filePath) {
        Cursor cursor = SafeContentResolver.query(context, context.getContentResolver(), ApkManagerTable.CONTENT_URI,
                null, "PATH=?", new String[]{filePath}, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    return true;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

}
