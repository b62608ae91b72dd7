/*
 * Background task that backs up one installed game. Before it runs, it shows an info dialog. On
 * the worker thread it installs atar, writes the package config, and calls createArchive, whose
 * callback turns the tar into a timestamped .dar file and records it in the archive database.
 * createArchive blocks until su exits, so the callback runs on the worker thread and posts its
 * toasts to the main handler. doBackup always returns null; the outcome is reported only through
 * dialogs and toasts.
 */
package cn.com.valrerix.gamemaster.apktask;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.database.ArchiveDao;
import cn.com.valrerix.gamemaster.modul.GameDetail;
import cn.com.valrerix.gamemaster.util.BackgroundTask;
import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.ToastHelper;

import java.io.File;

public final class BackupOperation extends BackgroundTask {
	String appName;
	private Context context;
	private String packageName;

	@Override
	protected final Object doInBackground(Object... params) {
		return doBackup();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result is always null, so the cast passes null through.
		super.onPostExecute((Long) result);
		Dialogs.dismissInfoDialog();
	}

	public BackupOperation(Context context, String packageName, String appName) {
		this.context = context;
		this.appName = appName;
		this.packageName = packageName;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		Dialogs.showInfoDialog(context.getResources().getString(R.string.doing_backup),
				String.format(context.getResources().getString(R.string.backup_format), appName));
	}

	private Long doBackup() {
		Context context = this.context;
		final String archiveDir = FileUtils.getArchiveDirPath();

		ArchiveUtils.installAtar(context);
		final String packagedTarFile;
		final String compactedPath;
		final String sourcePackageName;
		final long timestamp;
		final PackageInfo pkgInfo;

		PackageManager pkgMgr = context.getPackageManager();
		try {
			// GET_SIGNATURES is needed so saveAppInfo can read pkgInfo.signatures.
			pkgInfo = pkgMgr.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

			ApplicationInfo appInfo = pkgInfo.applicationInfo;
			// This local label shadows the field: it becomes the config title, while the database
			// record uses the appName passed to the constructor.
			final String appName = appInfo.loadLabel(pkgMgr).toString();
			sourcePackageName = pkgInfo.packageName;

			// 保存游戏配置信息
			ArchiveUtils.saveAppInfo(pkgInfo, archiveDir, appName);

			String dataDir = appInfo.dataDir;
			String configFile = archiveDir.concat(packageName).concat(".cfg");

			// One timestamp is shared by the .dar file name and the record's size field, which
			// stores the creation date.
			timestamp = System.currentTimeMillis();

			// atar生成的tar文件路径
			packagedTarFile = archiveDir.concat(packageName).concat(".tar");

			// 加上乱数头后的dar文件路径
			compactedPath = archiveDir.concat(packageName).concat(String.valueOf(timestamp)).concat(".dar");

			// 打包
			ArchiveUtils.createArchive(context, packageName, dataDir, configFile, new CompletionCallback() {

				@Override
				public void onComplete() {
					Context context = GameMasterApp.getInstance().getContext();
					final long size = ArchiveUtils.packFile(packagedTarFile, compactedPath);
					String compactedDarFile = archiveDir.concat(sourcePackageName)
							.concat(String.valueOf(timestamp).concat(".dar"));
					final File targetFile = new File(compactedDarFile);
					// Success is judged by the .dar file on disk rather than packFile's return
					// value; a missing or empty file leads to the retry dialog.
					if (!targetFile.exists() || targetFile.length() == 0) {
						GameMasterApp.getInstance().getMainHandler().post(new Runnable() {

							@Override
							public void run() {
								targetFile.delete();
								Dialogs.dismissInfoDialog();
								Dialogs.showRetryDialog();
							}
						});
						return;
					}
					// 数据库记录信息
					GameDetail detail = new GameDetail();
					// ArchiveDao/ArchiveLoadTask keep the columns in these fields: name = PACKAGE_NAME,
					// packageName = PATH, versionName = NAME, installPath = VERSION_NAME,
					// size = CREATED_DATE, lastModified = FILE_SIZE, appType = ARCHIVE_TYPE.
					detail.setPackageName(compactedDarFile);
					detail.setName(sourcePackageName);
					detail.setLastModified(size);
					detail.setVersionCode(pkgInfo.versionCode);
					detail.setInstallPath(pkgInfo.versionName);
					detail.setSize(timestamp);
					detail.setVersionName(BackupOperation.this.appName);
					detail.setAppName(BackupOperation.this.appName);
					detail.setAppType(0);

					ArchiveDao.insertArchive(context, detail);

					// 刷新界面
					Dialogs.dismissInfoDialog();
					GameMasterApp.getInstance().getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							ToastHelper.getInstance(context).showToast(R.string.backup_already_archived);
						}
					});
				}
			});

		} catch (PackageManager.NameNotFoundException e) {
			String msg = "BackupOperation.startBackup NameNotFoundException " + e.getMessage();
			GameMasterApp.getInstance().getMainHandler().post(new Runnable() {

				@Override
				public void run() {
					Dialogs.dismissInfoDialog();
					Dialogs.showRetryDialog();
				}
			});
		}

		return null;
	}
}
