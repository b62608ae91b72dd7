package cn.com.valrerix.gamemaster;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import cn.com.valrerix.gamemaster.custorm.AlertDialogBuilder;
import cn.com.valrerix.gamemaster.service.GameAndMarkDBUpdateService;
import cn.com.valrerix.gamemaster.utils.AppPrefs;

/**
 * Exits: with "下次不再提醒" ticked the next Back exits without asking ("exitselect"); the game
 * and mark databases are brought up to date.
 */
final class ExitConfirmListener implements View.OnClickListener {

	final MainPageActivity activity;
	final CheckBox checkBox;
	final AppPrefs prefs;
	final AlertDialogBuilder dialog;

	ExitConfirmListener(MainPageActivity activity, CheckBox checkBox, AppPrefs prefs, AlertDialogBuilder dialog) {
		this.activity = activity;
		this.checkBox = checkBox;
		this.prefs = prefs;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (checkBox.isChecked()) {
			prefs.setString("exitselect", "yes");
		}
		dialog.dismiss();
		activity.startService(new Intent(activity, GameAndMarkDBUpdateService.class));
		activity.finish();
	}
}
