/*
 * Holds the description of one APK install file (path, size, names, version data, modification
 * time and a type number) and moves it across Android Parcels. writeToParcel and the Apk(Parcel)
 * constructor must use the same field order, and CREATOR passes Parcel reads to that constructor
 * through ApkCreator. Two Apk objects are equal when both file path and file size match. getKey
 * returns the file path as the KeyedItem key.
 */
package cn.com.valrerix.gamemaster.modul;

import android.os.Parcel;
import android.os.Parcelable;

public class Apk implements Parcelable, KeyedItem {
	private String apkFilePath;// apk文件安装的文件路径
	private int versionCode;// apk文件的versionCode
	private long fileSize;// apk安装文件的文件大小
	private String appName;// apk安装文件的应用程序名称
	private String versionName;// apk安装文件的版本名,versionName
	private String installedVersionName;// 该应用程序在是否已经安装,如果安装，获取已安装的版本名称
	private long lastModified;// 该安装文件的最后更新日期
	private String firstSpell;// 该应用程序名称的第一个拼音字母
	private String pkgName;// app包名
	private int type;

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: path, name, size, first
	 * spell, installed version name, modified time, package, type, version code, version name.
	 * Changing one side without the other shifts every later value into the wrong field.
	 */
	public Apk(Parcel in) {
		apkFilePath = in.readString();
		appName = in.readString();
		fileSize = in.readLong();
		firstSpell = in.readString();
		installedVersionName = in.readString();
		lastModified = in.readLong();
		pkgName = in.readString();
		type = in.readInt();
		versionCode = in.readInt();
		versionName = in.readString();

	}

	public Apk() {

	}

	public void setApkFilePath(String apkFilePath) {
		this.apkFilePath = apkFilePath;
	}

	public String getApkFilePath() {
		return apkFilePath;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setApkFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * Autoboxes the stored primitive, so the result is never null.
	 */
	public Long getApkFileSize() {
		return fileSize;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

	public void setApkVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getApkVersionName() {
		return versionName;
	}

	public void setInstalledVersionName(String installedVersionName) {
		this.installedVersionName = installedVersionName;
	}

	public String getInstalledVersionNamee() {
		return installedVersionName;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setFirstSpell(String firstSpell) {
		this.firstSpell = firstSpell;
	}

	public String getFirstSpell() {

		return firstSpell;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flag) {
		out.writeString(apkFilePath);
		out.writeString(appName);
		out.writeLong(fileSize);
		out.writeString(firstSpell);
		out.writeString(installedVersionName);
		out.writeLong(lastModified);
		out.writeString(pkgName);
		out.writeInt(type);
		out.writeInt(versionCode);
		out.writeString(versionName);
	}

	@Override
	public boolean equals(Object o) {
		boolean ok = false;
		// An Apk with a null path equals nothing, not even itself. For example, two objects with
		// path "/a.apk" and sizes 100 and 100 are equal, but sizes 100 and 101 are not.
		if (o != null && apkFilePath != null && o instanceof Apk) {
			Apk temp = (Apk) o;
			if (apkFilePath.equals(temp.getApkFilePath())
					&& fileSize == temp.getApkFileSize()) {
				ok = true;
			}
		}
		return ok;
	}

	@Override
	public String getKey() {
		return apkFilePath;
	}

	public static final Parcelable.Creator<Apk> CREATOR = new ApkCreator();
}
