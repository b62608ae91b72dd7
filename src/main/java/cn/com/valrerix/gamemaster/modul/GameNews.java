/*
 * Plain holder for one news entry: numeric id, title, link, summary, author, date text and tag.
 * Every field is read and written through a direct getter and setter with no checking. The date
 * stays a String, so its format is whatever the caller stores.
 */
package cn.com.valrerix.gamemaster.modul;

public final class GameNews {
	private long id;
	private String title;
	private String url;
	private String summary;
	private String author;
	private String date;
	private String tag;

	public final long getId() {
		return id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getAuthor() {
		return author;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final String getDate() {
		return date;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final String getTag() {
		return tag;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}
}
