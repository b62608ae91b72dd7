package cn.com.valrerix.gamemaster;

import android.widget.AbsListView;

/**
 * Scrolling of the question list, handled as the activity handles it.
 */
final class QuestionScrollListener implements AbsListView.OnScrollListener {

	final CommunityActivity activity;

	QuestionScrollListener(CommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
