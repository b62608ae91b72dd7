/*
 * Describes one APK install file by path, size, version name and icon, and is keyed and compared
 * by file path. Equality needs the same non-null path and the same size, so a file rewritten at
 * the same path with a new size no longer matches.
 */
package cn.com.valrerix.gamemaster.modul;

import android.graphics.drawable.Drawable;

/**
 * 一个Apk安装包的相关信息
 * 
 */
public final class ApkFileInfo implements KeyedItem {
	private String apkFilePath;// apk文件安装的文件路径
	private long fileSize;// apk安装文件的文件大小
	private String versionName;// apk安装文件的版本名,versionName

	/**
	 * The Drawable is kept as given and plays no part in equality or the key.
	 */
	private Drawable icon;// app图标

	public ApkFileInfo() {
	}

	public final void setApkFilePath(String apkFilePath) {
		this.apkFilePath = apkFilePath;
	}

	public final String getApkFilePath() {
		return apkFilePath;
	}

	public final void setApkFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public final Long getApkFileSize() {
		return fileSize;
	}

	public final void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public final String getVersionName() {
		return versionName;
	}

	public final void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public final Drawable getIcon() {
		return icon;
	}

	@Override
	public final String getKey() {
		return apkFilePath;
	}

	/** 用path和文件大小来判断文件时候一致. */
	@Override
	public final boolean equals(final Object o) {
		boolean ok = false;
		if (o != null && apkFilePath != null && o instanceof ApkFileInfo) {
			ApkFileInfo temp = (ApkFileInfo) o;
			if (apkFilePath.equals(temp.apkFilePath)
					&& Long.valueOf(temp.fileSize) == this.fileSize) {
				ok = true;
			}
		}
		return ok;
	}

	@Override
	public final String toString() {
		return "appFilePath " + apkFilePath;
	}

}
