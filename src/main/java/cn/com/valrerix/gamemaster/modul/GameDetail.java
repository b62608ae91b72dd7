/*
 * Holds the details of one app (package, names, version, size, path, time stamp, permissions, type
 * codes and rank), keyed by package name. The getters and setters share the fields with no checks,
 * except that getType maps an unset type to 3. The getFirstSpell and setFirstSpell pair read and
 * write the packageName2 field.
 */
package cn.com.valrerix.gamemaster.modul;

import java.util.List;

public final class GameDetail implements KeyedItem {
	private String packageName;// app包名
	private String name;// app名
	private String versionName;// app版本名称
	private long size;// app文件大小
	private int versionCode;// versionCode
	private String installPath;// 存放路径
	private long lastModified;// 文件更新时间
	/**
	 * Zero marks the type as unset; getType relies on this.
	 */
	private int typeDefault = 0x0;

	/**
	 * Stored and returned as the same List reference, so a caller that changes the list also
	 * changes this object's state.
	 */
	private List<String> permissions;
	private String packageName2;
	private int appType;
	private String appName; // 应用名称
	private int rank;

	public final String getAppName() {
		return appName;
	}

	public final void setAppName(String appName) {
		this.appName = appName;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getVersionName() {
		return versionName;
	}

	public final void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public final long getSize() {
		return size;
	}

	public final void setSize(long size) {
		this.size = size;
	}

	public final int getVersionCode() {
		return versionCode;
	}

	public final void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public final String getInstallPath() {
		return installPath;
	}

	public final void setInstallPath(String installPath) {
		this.installPath = installPath;
	}

	public final long getLastModified() {
		return lastModified;
	}

	public final void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	// 未设置时默认为3
	public final int getType() {
		// Because 0 is the unset marker, setType(0) cannot be told apart from never calling
		// setType: both make this return 3, while setType(5) makes it return 5.
		return typeDefault == 0x0 ? 3 : typeDefault;
	}

	public final void setType(int type) {
		this.typeDefault = type;
	}

	public final int getAppType() {
		return this.appType;
	}

	public final void setAppType(int appType) {
		this.appType = appType;
	}

	public final List<String> getPermissions() {
		return this.permissions;
	}

	public final void setPermissions(List<String> permissions) {
		this.permissions = permissions;
	}

	public final String getFirstSpell() {
		return this.packageName2;
	}

	public final void setFirstSpell(String packageName2) {
		this.packageName2 = packageName2;
	}

	public final int getRank() {
		return rank;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	@Override
	public final String getKey() {
		// Two details with the same package name share a key, even if their versions or paths
		// differ.
		return packageName;
	}

}
