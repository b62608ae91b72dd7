package cn.com.valrerix.gamemaster.service;

import android.view.View;

final class DialogConfirmListener implements View.OnClickListener {

	final FloatWindowService service;

	DialogConfirmListener(FloatWindowService service) {
		this.service = service;
	}

	@Override
	public void onClick(View v) {
		service.dialog.dismiss();
	}
}
