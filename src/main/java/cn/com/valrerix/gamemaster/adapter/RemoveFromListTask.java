/*
 * Runs in the background after a game is removed from the list, setting its show flag to 0 in the
 * local app table through AppDao. When it finishes it broadcasts "LONG_PRESSED_DEL" if the
 * adapter's list is now empty. It uses the adapter's context and shares the adapter's list, which
 * the click handler has already shrunk.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.content.Intent;

import cn.com.valrerix.gamemaster.database.AppDao;
import cn.com.valrerix.gamemaster.database.GameChecker;
import cn.com.valrerix.gamemaster.util.BackgroundTask;

/**
 * 
 * @todo 从列表中移除应用并重置其显示状态
 */
public final class RemoveFromListTask extends BackgroundTask {

	/**
	 * Used for its context and for its list.
	 */
	final GameListAdapter adapter;

	public RemoveFromListTask(GameListAdapter adapter) {
		super();
		this.adapter = adapter;

	}

	@Override
	protected final Object doInBackground(Object... args) {

		// The caller passes a String[] as the whole argument array, so this cast succeeds and
		// element 0 is the package name.
		String placePkInfo = ((String[]) args)[0];

		// 判断是否包含在游戏列表中
		GameChecker gameChecker = new GameChecker(this.adapter.context);

		// Both branches set the show flag to 0. For a package the checker recognises as a game, a
		// second update is tried when the first reports that no rows changed.
		if (gameChecker.isGame(placePkInfo)) {
			// 重置状态
			if (AppDao.updateShowItem(this.adapter.context, placePkInfo, 0) <= 0) {
				AppDao.updateShowItem(this.adapter.context, placePkInfo, 0);
			}

		} else {
			AppDao.updateShowItem(this.adapter.context, placePkInfo, 0);
		}

		gameChecker.close();

		return null;
	}

	@Override
	protected final void onPostExecute(Object res) {

		super.onPostExecute((String) res);

		// Checked after the database work; an empty list means the last game was removed.
		if (this.adapter.apps.size() == 0) {

			Intent rData = new Intent("LONG_PRESSED_DEL");

			this.adapter.context.sendBroadcast(rData);
		}
	}
}
