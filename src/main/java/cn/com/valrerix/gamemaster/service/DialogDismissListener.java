package cn.com.valrerix.gamemaster.service;

import android.content.DialogInterface;

/**
 * The floating icon comes back when the dialog closes.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {

	final FloatWindowService service;

	DialogDismissListener(FloatWindowService service) {
		this.service = service;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		service.windowManager.addView(FloatWindowService.floatView, service.layoutParams);
	}
}
