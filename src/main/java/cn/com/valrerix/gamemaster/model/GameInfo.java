package cn.com.valrerix.gamemaster.model;

import java.io.Serializable;

/**
 * A game as the recommendation and new-server screens show it. screenshots is "<prefix>/<highest
 * index>"; an icon url of "" or "0" means none.
 */
public class GameInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String packageName;
	private String iconUrl;
	private String description;
	private String version;
	private boolean versionShown;
	private String screenshots;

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

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isVersionShown() {
		return versionShown;
	}

	public String getScreenshots() {
		return screenshots;
	}

	public void setScreenshots(String screenshots) {
		this.screenshots = screenshots;
	}
}
