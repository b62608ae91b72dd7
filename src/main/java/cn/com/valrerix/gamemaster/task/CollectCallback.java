package cn.com.valrerix.gamemaster.task;

/**
 * Told on the UI thread whether a page was saved as a favourite.
 */
public interface CollectCallback {
	void showRlt(boolean result);
}
