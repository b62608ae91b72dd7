package cn.com.valrerix.gamemaster.model;

import java.io.Serializable;

/**
 * A favourite page: saved as <path>/<title>.html, from the game gid's page url, type "cp"
 * (evaluation) or "gl" (raider).
 */
public class CollectItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String gid;
	private String title;
	private String path;
	private String type;
	private String url;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
