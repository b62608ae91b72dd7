package cn.com.valrerix.gamemaster.model;

/**
 * A row of the About screen's list: title, optional summary, and a divider above it.
 */
public class MenuItem {

	private String title;
	private String summary;
	private boolean divider;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void showDivider() {
		divider = true;
	}
}
