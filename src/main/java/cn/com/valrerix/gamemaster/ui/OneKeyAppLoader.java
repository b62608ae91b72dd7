/*
 * Loads the saved bindings from AppInfoManager on a background thread. On completion it replaces
 * the contents of bind.boundAccounts with them and then starts bind's scan.
 */
package cn.com.valrerix.gamemaster.ui;

import java.util.ArrayList;
import java.util.List;

import cn.com.valrerix.gamemaster.api.entity.GameText;
import cn.com.valrerix.gamemaster.storage.AppInfoManager;
import cn.com.valrerix.gamemaster.util.BackgroundTask;

final class OneKeyAppLoader extends BackgroundTask {
	private List<GameText> gameTexts = null;
	final OneKeyBind bind;
    
    private OneKeyAppLoader(OneKeyBind bind) {
		this.bind = bind;
	}

	OneKeyAppLoader(OneKeyBind bind, byte ignored) {
		this(bind);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The list is kept in a field and also returned, so onPostExecute receives it as its
		// result.
		gameTexts = AppInfoManager.getInstance(bind.getApplicationContext()).getBindings();
		return gameTexts;
	}
	

	@Override
	protected void onPostExecute(Object result) {
		List<GameText> list = (List<GameText>) result;
		super.onPostExecute(list);
		// boundAccounts is created only the first time and then cleared and refilled, so any code
		// holding the same list object sees the new contents.
		if(bind.boundAccounts == null)
		{
			bind.boundAccounts = new ArrayList<GameText>();
		}
		else
		{
			bind.boundAccounts.clear();
		}
		// The list from getBindings has to be non-null at this point, because addAll rejects null.
		bind.boundAccounts.addAll(list);
		// The scan starts only after the list has been refilled, so it works on the current
		// bindings.
		bind.startScan();

	}
}
