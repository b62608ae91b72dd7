/*
 * Shows a paged gift list for a game through GiftListAdapter, with a loading footer and an empty
 * image. The adapter reloads on the first lazy load, on each onVisibleToUser call with true, and
 * on footer clicks while online. Offline footer clicks show a load error instead. setEmptyVisible,
 * onNoMoreData and showLoadError are public and not called from this class; onNoMoreData removes
 * the footer and clears hasMore. LoadMoreScrollListener2 is attached to the list for scroll
 * events.
 */
package cn.com.valrerix.gamemaster.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.adapter.GiftListAdapter;
import cn.com.valrerix.gamemaster.network.NetworkUtils;
import cn.com.valrerix.gamemaster.ui.NgGameInfoActivity;
import cn.com.valrerix.gamemaster.ui.widget.ListLoadingView;
import cn.com.valrerix.gamemaster.util.ToastHelper;

public class NgGameFragment extends BaseLazyFragment{
		
	NgGameInfoActivity activity;
	private ListView listView;
	ListLoadingView loadingView;
	private ImageView emptyView;
	GiftListAdapter adapter;
	boolean hasMore = true;
	private long channelId;
	private String gamePackageName;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		activity = (NgGameInfoActivity) getActivity();
		// Read before the layout is inflated, so the activity's game must already be available
		// when the view is first created.
		channelId = activity.getGame().getChannelId();
		View view = LayoutInflater.from(activity).inflate(R.layout.fragment_more_info,
				null);
				listView = (ListView) view.findViewById(R.id.listview);
				emptyView = (ImageView) view.findViewById(R.id.more_info_empty);
				loadingView = new ListLoadingView(activity);
				listView.addFooterView(loadingView);
				adapter = new GiftListAdapter(activity, this);
				listView.setAdapter(adapter);
				listView.setOnScrollListener(new LoadMoreScrollListener2(this, (byte) 0));
				loadingView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if (NetworkUtils.isNetworkAvailable(activity))
						{
							loadingView.setLoading(true);
							adapter.reload();
						}
						else
						{
							showLoadError();
						}
					}
				});
				// While the activity still allows swiping, this tab starts its one-time lazy load
				// immediately and swiping is turned off. Passing false skips the reload path in
				// this class.
				if (activity.isCanSwipe())
				{
					onVisibleToUser(false);
					activity.disableSwipe();
				}
				return view;
	}
	 
	 public final void setEmptyVisible(boolean visible){
		    if (visible){
		      emptyView.setVisibility(View.VISIBLE);
		    }else{
		    emptyView.setVisibility(View.GONE);
		    }
		  }
	  
	  public final long getChannelId2(){
		    return channelId;
		  }
	  public final String getPackageName(){
	    return gamePackageName;
	  }
	  
	  @Override
	  protected final void loadLazyData(){
	    // Skips the load when onCreateView has not yet built the adapter.
	    if (adapter != null){
	      adapter.reload();
	    }
	  }

	@Override
	protected final void onVisibleToUser(boolean visbible) {
		super.onVisibleToUser(visbible);
		// Only a true flag reloads. Calls with false, from onPageSelected and onCreateView,
		// perform only the base one-time load.
		if (!visbible){
			return;
		} 
		if(adapter==null) {
			return;
		}
		// Adds back the footer that onNoMoreData may have removed, before the reload starts.
		if (listView.getFooterViewsCount() <= 0){
	      listView.addFooterView(loadingView);
	    }
		setEmptyVisible(false);
		loadingView.setLoading(true);
		adapter.reload();
	}
	
	public final void onNoMoreData(){
		    if (listView.getFooterViewsCount() > 0){
		      listView.removeFooterView(loadingView);
		    }
		    // Nothing in this class sets hasMore back to true.
		    hasMore = false;
	}
		  
	public final void showLoadError(){
			    loadingView.setLoading(false);
			    ToastHelper.getInstance(GameMasterApp.getInstance().getApplicationContext()).showToast(R.string.LOADDATA_FAILURE);
	}

	@Override
	public final void onPageSelected(int position){
	    // Ignored until onCreateView has stored the activity, because the base call can trigger
	    // loading.
	    if (activity != null){
	      super.onPageSelected(position);
	    }
	  }
}
