/*
 * Mutable state of one slot in FFUserManager: who occupies it and how far that user's transfer has
 * got.
 */
package cn.com.valrerix.gamemaster.ffshare.user;

public final class FFUser {

	/**
	 * A null id marks the slot as free; FFUserManager finds and hands out slots by this field.
	 */
	private String id;
	private String name;
	private int icon;
	/**
	 * Checked against 100 by FFUserManager.allFinished; addUser sets it to 100 when a peer has
	 * nothing left to receive.
	 */
	private int percent;
	private long remainingSize;

	public final String getId() {
		return this.id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getIcon() {
		return this.icon;
	}

	public final void setIcon(int icon) {
		this.icon = icon;
	}

	public final int getPercent() {
		return this.percent;
	}

	public final void setPercent(int percent) {
		this.percent = percent;
	}

	public final long getRemainingSize() {
		return this.remainingSize;
	}

	public final void setRemainingSize(long remainingSize) {
		this.remainingSize = remainingSize;
	}

	@Override
	public final String toString() {
		return "FFUser{id='" + this.id + '\'' + ", name='" + this.name + '\''
				+ ", icon=" + this.icon + ", percent=" + this.percent
				+ ", remainingSize=" + this.remainingSize + '}';
	}
}
