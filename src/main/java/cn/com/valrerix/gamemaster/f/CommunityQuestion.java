package cn.com.valrerix.gamemaster.f;

import java.io.Serializable;

/**
 * A question of a game's community, or an answer to one: its id, text (HTML), author, time and
 * the author's member id (did).
 */
public class CommunityQuestion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String content;
	private String userName;
	private String time;
	private String did;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getUserName() {
		return userName;
	}

	public String getTime() {
		return time;
	}

	public String getDid() {
		return did;
	}
}
