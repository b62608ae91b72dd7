/*
 * Strategy-article page of a game's info screen: a list fed by StrategyAdapter, with a loading
 * footer that serves as both spinner and tap-to-retry button. More pages load from the footer tap,
 * from LoadMoreScrollListener when scrolling stops at the end, and from onVisibleToUser.
 * disableLoadMore removes the footer and clears hasMore, which stops the scroll listener. Tapping
 * an item opens a details activity through StrategyItemClickListener, while showDetails swaps the
 * list for an in-page details view.
 */
package cn.com.valrerix.gamemaster.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.adapter.StrategyAdapter;
import cn.com.valrerix.gamemaster.modul.GameNews;
import cn.com.valrerix.gamemaster.network.NetworkUtils;
import cn.com.valrerix.gamemaster.ui.GameInfoActivity;
import cn.com.valrerix.gamemaster.ui.widget.DetailsInfoContent;
import cn.com.valrerix.gamemaster.ui.widget.ListLoadingView;
import cn.com.valrerix.gamemaster.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class GameStrategyFragment extends BaseLazyFragment {
	private ListView listView;
	private ImageView headerImage;
	private DetailsInfoContent detailsView;
	
	String packageName;
	GameInfoActivity activity;
	ListLoadingView loadingView;
	
	private List<GameNews> newsList = new ArrayList<GameNews>();
	StrategyAdapter adapter;
	/**
	 * Read by LoadMoreScrollListener; cleared by disableLoadMore and set again when
	 * onVisibleToUser rebuilds the list.
	 */
	boolean hasMore = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		activity = (GameInfoActivity) getActivity();
		packageName = activity.getGameApp().getPackageName();
		
		View view = LayoutInflater.from(activity).inflate(
				R.layout.layout_detail_strategy_list, null);
		listView = (ListView) view.findViewById(R.id.lv_dynamical);
		loadingView = new ListLoadingView(activity);
		listView.addFooterView(loadingView);
		headerImage = (ImageView) view.findViewById(R.id.iv_list_top);
		detailsView = (DetailsInfoContent) view.findViewById(R.id.dic);
		
		adapter = new StrategyAdapter(activity, packageName, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new StrategyItemClickListener(this, (byte) 0));
		listView.setOnScrollListener(new LoadMoreScrollListener(this, (byte) 0));
		
		loadingView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a network the footer stops spinning and a toast is shown instead of
				// loading.
				if (NetworkUtils.isNetworkAvailable(activity)){
					loadingView.setLoading(true);
					adapter.loadMore();
				} else {
					showLoadError();
				}
			}
		});

		// Only the first tab created loads here; it then turns the flag off for the others.
		if (activity.isCanSwipe()) {
			// Passing false skips this class's reload branch, so only the base class handling runs
			// here.
			onVisibleToUser(false);
			activity.disableSwipe();
		}

		return view;
	}
	
	@Override
	protected final void loadLazyData() {
		if (adapter != null && adapter != null) {
	        // With a network the next page is requested; otherwise the adapter's reload is used.
	        if (NetworkUtils.isNetworkAvailable(activity)) {
	            adapter.loadMore();
	        } else {
	            adapter.reload();
	        }
        }
	}

	@Override
	protected final void onVisibleToUser(boolean visible) {
		super.onVisibleToUser(visible);
		if(visible && adapter!=null){
			// If disableLoadMore removed the footer, the footer is added back and a new adapter
			// replaces the old one, so paging starts again with the new adapter.
			if (listView.getFooterViewsCount()<=0){
				listView.addFooterView(loadingView);
				hasMore = true;
				adapter = new StrategyAdapter(activity, packageName, this);
				listView.setAdapter(adapter);
			}
			loadingView.setLoading(true);
			adapter.loadMore();
		}
	}
	
	@Override
	public final void onPageSelected(int position) {
		super.onPageSelected(position);
		// The control button belongs to the archive tab, so this page hides it when it becomes
		// current.
		if ((getFragmentPosition() == position) && activity != null) {
			activity.hideCtrlBtn();
		}
	}

	public final void showHeaderImage() {
		if (headerImage != null) {
			headerImage.setVisibility(View.VISIBLE);
		}
	}

	public final void showDetails(GameNews news) {
		if(detailsView != null){
			listView.setVisibility(View.GONE);
			detailsView.setVisibility(View.VISIBLE);
			// The news author field carries the HTML body, as NewsLoadTask stores the article
			// content there, and the date is shown as the title.
			String content = news.getAuthor();
			String lastModified = news.getDate();
			detailsView.setTitle(lastModified);
			detailsView.loadHtml(content);
		}
	}
	
	public final void disableLoadMore(){
		// Guarded so that removing the footer happens only when it is present.
		if(listView.getFooterViewsCount()>0){
			listView.removeFooterView(loadingView);
		}
		hasMore = false;
	}
	
	public final void showLoadError(){
		loadingView.setLoading(false);
		ToastHelper.getInstance(GameMasterApp.getInstance().getApplicationContext()).showToast(R.string.failer_load_datas);
	}
}
