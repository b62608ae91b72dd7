package cn.com.valrerix.gamemaster.service;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the floating icon, keeping its place in "game_change"; a tap opens the modifier dialog.
 */
final class FloatTouchListener implements View.OnTouchListener {

	final FloatWindowService service;
	int downX, downY, startX, startY;

	FloatTouchListener(FloatWindowService service) {
		this.service = service;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			startX = service.layoutParams.x;
			startY = service.layoutParams.y;
			FloatWindowService.resetMoved(service);
			break;
		case MotionEvent.ACTION_MOVE:
			FloatWindowService.updateMoved(service, downX, downY, x, y);
			if (service.moved) {
				service.layoutParams.x = startX + x - downX;
				service.layoutParams.y = startY + y - downY;
				service.windowManager.updateViewLayout(v, service.layoutParams);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (service.moved) {
				service.prefs.edit().putInt("pos_x", service.layoutParams.x).putInt("pos_y", service.layoutParams.y).commit();
			} else {
				FloatWindowService.showModifyDialog(service);
			}
			break;
		}
		return true;
	}
}
