/*
 * Scroll listener for GameStrategyFragment that asks for the next page when scrolling stops at the
 * list's last row.
 */
package cn.com.valrerix.gamemaster.detail;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import cn.com.valrerix.gamemaster.network.NetworkUtils;

final class LoadMoreScrollListener implements OnScrollListener {
	final GameStrategyFragment fragment;

	private LoadMoreScrollListener(GameStrategyFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The byte argument is unused; this constructor only forwards to the private one.
	 */
	LoadMoreScrollListener(GameStrategyFragment fragment, byte ignored) {
		this(fragment);
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			// The last visible position equals count − 1 only when the final row, the loading
			// footer, is on screen; e.g. 20 rows plus the footer give count 21 and need position
			// 20. Offline, the footer spinner is stopped instead.
			if (view.getLastVisiblePosition() == view.getCount() - 1 && fragment.hasMore) {
				if (NetworkUtils.isNetworkAvailable(fragment.activity)){
					fragment.adapter.loadMore();
				} else {
					fragment.loadingView.setLoading(false);
				}
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	}
}
