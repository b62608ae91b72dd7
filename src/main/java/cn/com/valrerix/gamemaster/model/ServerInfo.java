package cn.com.valrerix.gamemaster.model;

/**
 * A server of a game that opens (or opened) at a time.
 */
public class ServerInfo {

	private String name;
	private String time;

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}
}
