package cn.com.valrerix.gamemaster.service;

import android.content.DialogInterface;

/**
 * Closing the dialog cancels a running search or change.
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {

	final FloatWindowService service;

	DialogCancelListener(FloatWindowService service) {
		this.service = service;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		FloatWindowService.markCancelled(service);
	}
}
