/*
 * Callbacks for HackShell: results and item lists arrive through HackHandler, while
 * onSearchStarted is called directly on the caller's thread.
 */
package cn.com.valrerix.gamemaster.gamehack;

import java.util.List;

public interface HackListener {
	public abstract void onResult(int command, int result);

	public abstract void onItems(int command, int matchedCount,
			List<HackItem> items);
	
	public abstract void onSearchStarted();
}
