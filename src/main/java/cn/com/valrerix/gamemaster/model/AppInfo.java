package cn.com.valrerix.gamemaster.model;

import android.graphics.drawable.Drawable;

/**
 * An installed game (name, package, icon, process) or a game folder (name, size, path) of the
 * toolbox screens. checked marks a row of the main page's list.
 */
public class AppInfo {

	public boolean checked;

	private String name;
	private String packageName;
	private long size;
	private String path;
	private Drawable icon;
	private int pid;

	public AppInfo() {
	}

	public AppInfo(String name, String packageName, long size, String path) {
		this.name = name;
		this.packageName = packageName;
		this.size = size;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public long getSize() {
		return size;
	}

	public String getPath() {
		return path;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}
}
