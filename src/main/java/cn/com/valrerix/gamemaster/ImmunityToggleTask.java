package cn.com.valrerix.gamemaster;

import android.os.AsyncTask;
import android.os.Message;

import java.io.IOException;

/**
 * Turns ad immunity on (op 0) or off (op 1) off the UI thread and hands the result code to the
 * activity's messageHandler.
 */
final class ImmunityToggleTask extends AsyncTask<Void, Void, Integer> {

	final AdvertisementImmunityActivity activity;
	final int op;

	ImmunityToggleTask(AdvertisementImmunityActivity activity, int op) {
		this.activity = activity;
		this.op = op;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		if (op == 1) {
			return activity.disableImmunity();
		}
		try {
			return activity.enableImmunity();
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		Message msg = new Message();
		msg.what = result;
		msg.arg1 = op;
		activity.messageHandler.sendMessage(msg);
	}
}
