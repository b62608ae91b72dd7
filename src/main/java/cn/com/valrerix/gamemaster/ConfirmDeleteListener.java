package cn.com.valrerix.gamemaster;

import android.view.View;
import android.widget.CheckBox;

import cn.com.valrerix.gamemaster.custorm.AlertDialogBuilder;
import cn.com.valrerix.gamemaster.utils.AppPrefs;

/**
 * Deletes all APK files; with "下次不再提醒" ticked the next time deletes without asking
 * ("deleteall").
 */
final class ConfirmDeleteListener implements View.OnClickListener {

	final ApkManagmengActivity activity;
	final CheckBox checkBox;
	final AppPrefs prefs;
	final AlertDialogBuilder dialog;

	ConfirmDeleteListener(ApkManagmengActivity activity, CheckBox checkBox, AppPrefs prefs, AlertDialogBuilder dialog) {
		this.activity = activity;
		this.checkBox = checkBox;
		this.prefs = prefs;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (checkBox.isChecked()) {
			prefs.setString("deleteall", "yes");
		}
		dialog.dismiss();
		ApkManagmengActivity.notifyMessageHandler(activity);
	}
}
