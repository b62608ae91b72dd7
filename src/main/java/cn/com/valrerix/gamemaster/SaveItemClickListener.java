package cn.com.valrerix.gamemaster;

import android.view.View;

/**
 * The title bar's action loads the saves again.
 */
final class SaveItemClickListener implements View.OnClickListener {

	final GameSaveActivity activity;

	SaveItemClickListener(GameSaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new SaveListLoadTask(activity).execute();
	}
}
