/*
 * Same end-of-list trigger as DetailScrollListener, but for NgGameFragment. When scrolling settles
 * with the final position visible and hasMore is true, it calls the fragment adapter's reload.
 * With no network it calls setLoading(false) on the fragment's loadingView instead.
 */
package cn.com.valrerix.gamemaster.detail;

import android.widget.AbsListView;

import cn.com.valrerix.gamemaster.network.NetworkUtils;

final class LoadMoreScrollListener2 implements AbsListView.OnScrollListener {
    final NgGameFragment owner;

    private LoadMoreScrollListener2(NgGameFragment ngGameFragment) {
        this.owner = ngGameFragment;
    }

    /**
     * The byte argument is unused; it only selects this package-visible constructor over the
     * private one.
     */
    LoadMoreScrollListener2(NgGameFragment ngGameFragment, byte b) {
        this(ngGameFragment);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case 0:
                // getCount() counts any attached footer too, so the footer itself must come into
                // view.
                if (view.getLastVisiblePosition() != view.getCount() - 1) {
                    return;
                }
                if (this.owner.hasMore) {
                    if (!NetworkUtils.isNetworkAvailable(this.owner.activity)) {
                        this.owner.loadingView.setLoading(false);
                        return;
                    } else {
                        this.owner.adapter.reload();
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
