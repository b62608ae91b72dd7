/*
 * Requests the fragment's next page when scrolling stops with the last list position in view and
 * hasMore still set.
 */
package cn.com.valrerix.gamemaster.detail;

import android.widget.AbsListView;

import cn.com.valrerix.gamemaster.network.NetworkUtils;

final class StraScrollListener implements AbsListView.OnScrollListener{

	final StraAndEvalFragment owner;
	
	StraScrollListener(StraAndEvalFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState){
		case SCROLL_STATE_IDLE:
			// getCount includes the footer. For example, 10 rows plus the footer need last visible
			// position 10.
			if (view.getLastVisiblePosition() == view.getCount() - 1 && owner.hasMore){
				if (NetworkUtils.isNetworkAvailable(owner.activity)){
					owner.adapter.loadNextPage();
				}else{
					// Offline, only the footer spinner stops; no toast is shown here.
					owner.loadingView.setLoading(false);
				}
			}
			break;
		
		}
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

}
