package cn.com.valrerix.gamemaster;

import android.view.View;

/**
 * Loads the first page of questions again.
 */
final class ReloadListener implements View.OnClickListener {

	final CommunityActivity activity;

	ReloadListener(CommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.offset = 0;
		new QuestionLoadTask(activity, 0, true).execute("0", "10");
	}
}
