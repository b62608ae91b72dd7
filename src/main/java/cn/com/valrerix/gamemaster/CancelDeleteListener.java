package cn.com.valrerix.gamemaster;

import android.view.View;

import cn.com.valrerix.gamemaster.custorm.AlertDialogBuilder;

final class CancelDeleteListener implements View.OnClickListener {

	final AlertDialogBuilder dialog;

	CancelDeleteListener(ApkManagmengActivity activity, AlertDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
