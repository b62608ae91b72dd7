package cn.com.valrerix.gamemaster;

import android.os.Handler;
import android.os.Message;

/**
 * Shows a status text (msg.obj).
 */
final class StateHandler extends Handler {

	final AdvertisementImmunityActivity activity;

	StateHandler(AdvertisementImmunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.stateText.setText((String) msg.obj);
	}
}
