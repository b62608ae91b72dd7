package cn.com.valrerix.gamemaster;

import android.os.AsyncTask;
import android.os.Message;
import android.view.View;

import cn.com.valrerix.gamemaster.data.GameListLoader;
import cn.com.valrerix.gamemaster.utils.ShellUtils;

import java.util.List;

/**
 * Loads the installed games and whether root is granted. Mode 1 is the first run: the start page
 * shows meanwhile, and "isfirst" is recorded afterwards; mode 2 loads again.
 */
final class LoadDB extends AsyncTask<String, Void, List> {

	final MainPageActivity activity;
	final int mode;

	LoadDB(MainPageActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	protected void onPreExecute() {
		if (mode == 1) {
			activity.splashLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected List doInBackground(String... params) {
		activity.hasRoot = ShellUtils.hasRootAccess(activity);
		activity.loader = new GameListLoader(activity);
		return activity.loader.load();
	}

	@Override
	protected void onPostExecute(List result) {
		if (mode == 1) {
			activity.prefs.setString("isfirst", "no");
		}
		Message msg = new Message();
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
