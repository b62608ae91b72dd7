package cn.com.valrerix.gamemaster.model;

import android.graphics.drawable.Drawable;

/**
 * An APK file found on the SD card, with what its package says of itself.
 */
public class ApkInfo {

	private final String filePath;
	private String size;
	private String packageName;
	private String appName;
	private Drawable icon;
	private String versionCode;
	private String versionName;

	public ApkInfo(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
