/*
 * Pages GameDetailFragment's news list. When scrolling stops with the final list position visible
 * and the fragment still has more items, it asks detailAdapter for more, or, with no network,
 * takes the footer out of its loading state. onScroll does nothing.
 */
package cn.com.valrerix.gamemaster.detail;

import android.widget.AbsListView;

import cn.com.valrerix.gamemaster.network.NetworkUtils;

final class DetailScrollListener implements AbsListView.OnScrollListener {
    final GameDetailFragment owner;

    private DetailScrollListener(GameDetailFragment gameDetailFragment) {
        this.owner = gameDetailFragment;
    }

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    DetailScrollListener(GameDetailFragment gameDetailFragment, byte b) {
        this(gameDetailFragment);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 0 is AbsListView.SCROLL_STATE_IDLE, so checks run only once scrolling has settled.
            case 0:
                // getCount() includes an attached footer, so with 10 news rows the footer is
                // position 10 and only bringing it into view passes.
                if (view.getLastVisiblePosition() != view.getCount() - 1) {
                    return;
                }
                if (this.owner.hasMore) {
                    if (!NetworkUtils.isNetworkAvailable(this.owner.activity)) {
                        this.owner.loadingView.setLoading(false);
                        return;
                    } else {
                        this.owner.detailAdapter.loadMore();
                        return;
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
