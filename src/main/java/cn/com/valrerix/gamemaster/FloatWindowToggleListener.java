package cn.com.valrerix.gamemaster;

import android.content.Intent;
import android.widget.CompoundButton;

import cn.com.valrerix.gamemaster.service.FloatWindowService;

/**
 * The box starts the modifier's floating window, and unticked stops it.
 */
final class FloatWindowToggleListener implements CompoundButton.OnCheckedChangeListener {

	final GameChangeActivity activity;

	FloatWindowToggleListener(GameChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Intent intent = new Intent(activity, FloatWindowService.class);
		if (isChecked) {
			activity.startService(intent);
		} else {
			activity.stopService(intent);
		}
	}
}
