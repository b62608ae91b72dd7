package cn.com.valrerix.gamemaster.service;

import android.os.AsyncTask;
import android.os.Message;

import cn.com.valrerix.gamemaster.utils.GameCheatNative;

/**
 * Searches the top game's memory for searchValue (mode 1) or writes modifyValue over the values
 * found (mode 2). A cancelled run (mode 3) reports nothing.
 */
final class ModifyTask extends AsyncTask<Void, Void, Integer> {

	final FloatWindowService service;
	final int mode;

	ModifyTask(FloatWindowService service) {
		this.service = service;
		this.mode = service.mode;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		if (mode == 1) {
			GameCheatNative.init();
			return GameCheatNative.search(service.lastPid, service.searchValue);
		}
		return GameCheatNative.change(service.searchValue, service.modifyValue);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (service.mode == 3) {
			return;
		}
		Message msg = new Message();
		msg.what = mode;
		msg.arg1 = result;
		service.handler.sendMessage(msg);
	}
}
