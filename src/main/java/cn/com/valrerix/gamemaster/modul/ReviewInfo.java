/*
 * Plain holder for one review: user name, title, numeric score, liked and anonymous flags, date
 * text and body. Each field has a direct getter and setter with no range or null checks, so any
 * score value is accepted.
 */
package cn.com.valrerix.gamemaster.modul;

public final class ReviewInfo {
	private String userName;
	private String title;
	private int score; // 评分
	private boolean liked;
	private String date;
	/**
	 * Stored beside userName; nothing here hides the name when this flag is set.
	 */
	private boolean anonymous;
	private String content;

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final boolean isLiked() {
		return liked;
	}

	public final void setLiked(boolean liked) {
		this.liked = liked;
	}

	public final String getDate() {
		return date;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final int getScore() {
		return score;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final boolean isAnonymous() {
		return anonymous;
	}

	public final void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}
}
