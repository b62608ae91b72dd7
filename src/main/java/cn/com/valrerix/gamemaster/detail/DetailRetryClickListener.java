/*
 * Click handler for GameDetailFragment's loading footer. With a network it puts the footer back
 * into its loading state and asks the adapter for more items; without one it shows the fragment's
 * load-error toast.
 */
package cn.com.valrerix.gamemaster.detail;

import android.view.View;

import cn.com.valrerix.gamemaster.network.NetworkUtils;

final class DetailRetryClickListener implements View.OnClickListener {
    final GameDetailFragment owner;

    DetailRetryClickListener(GameDetailFragment gameDetailFragment) {
        this.owner = gameDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(this.owner.activity)) {
            this.owner.loadingView.setLoading(true);
            this.owner.detailAdapter.loadMore();
            return;
        }
        this.owner.showLoadError();
    }
}
