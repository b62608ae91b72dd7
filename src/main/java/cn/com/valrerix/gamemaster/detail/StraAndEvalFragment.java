/*
 * Shows a paged list of GameNews entries for a game through CommentAdapter, with a loading footer,
 * an empty image and an inline details view. Pages load when the footer is clicked while online,
 * when StraScrollListener finds the last row in view at rest, and on onVisibleToUser calls with
 * true. Those calls first clear the list and set hasMore again. onNoMoreData removes the footer
 * and clears hasMore, which stops the scroll listener from requesting more. Row clicks go to
 * StraItemClickListener, which opens a details activity.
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
import cn.com.valrerix.gamemaster.adapter.CommentAdapter;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.modul.GameNews;
import cn.com.valrerix.gamemaster.network.NetworkUtils;
import cn.com.valrerix.gamemaster.ui.GameInfoActivity;
import cn.com.valrerix.gamemaster.ui.widget.DetailsInfoContent;
import cn.com.valrerix.gamemaster.ui.widget.ListLoadingView;
import cn.com.valrerix.gamemaster.util.ToastHelper;

public class StraAndEvalFragment extends BaseLazyFragment{

	GameInfoActivity activity;
	private ListView listView;
	ListLoadingView loadingView;
	private ImageView emptyView;
	String packageName;
	private String gameName;
	private DetailsInfoContent detailsView;
	 CommentAdapter adapter;
	 boolean hasMore = true;
	 
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		activity = (GameInfoActivity) getActivity();
		// Assumes the host is a GameInfoActivity and reads the package and game name from its game
		// app.
		App app = ((GameInfoActivity) getActivity()).getGameApp();
		packageName = app.getPackageName();
		gameName = app.getName();
		View view = LayoutInflater.from(activity).inflate(R.layout.fragment_more_info,null);
				listView = (ListView) view.findViewById(R.id.listview);
				loadingView = new ListLoadingView(activity);
				listView.addFooterView(loadingView);
				emptyView = (ImageView) view.findViewById(R.id.more_info_empty);
				detailsView = (DetailsInfoContent) view.findViewById(R.id.more_info_details_view);
				adapter = new CommentAdapter(activity,packageName,this);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new StraItemClickListener(this));
				listView.setOnScrollListener(new StraScrollListener(this));
				loadingView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if (NetworkUtils.isNetworkAvailable(activity)){
							loadingView.setLoading(true);
							adapter.loadNextPage();
						}else{
							showLoadError();
						}
					}
				});
				// While the activity still allows swiping, this tab starts its one-time lazy load
				// immediately and swiping is turned off. Passing false skips the list reset below.
				if (activity.isCanSwipe())	{
					onVisibleToUser(false);
					activity.disableSwipe();
					}
				return view;
	}
	 
	 @Override
	public void onDestroy() {
		super.onDestroy();
		// Uses the adapter created in onCreateView, so it relies on the view having been created
		// first.
		adapter.stop();
	}
	 
	 @Override
	 protected final void loadLazyData()
	 {
	    if (adapter != null){
	      // Online, the first load requests the next page; offline, it calls reload instead.
	      if (NetworkUtils.isNetworkAvailable(activity))
	      {
	        adapter.loadNextPage();
	      }else{
	        adapter.reload();
	    }
	  }
	}
	 
	 @Override
	 protected final void onVisibleToUser(boolean visbible) {
		super.onVisibleToUser(visbible);
		if(!visbible || adapter==null) {
			return;
		}
		// Clearing the rows and restoring hasMore lets StraScrollListener request pages again
		// after onNoMoreData.
		adapter.clear();
		hasMore = true;
        setEmptyVisible(false);
        if(listView.getFooterViewsCount() <= 0){
        	listView.addFooterView(loadingView);
        }
        loadingView.setLoading(true);
        adapter.loadNextPage();
	}
	 
	 @Override
	 public final void onPageSelected(int position){
		    super.onPageSelected(position);
		    // On this fragment's own page, the control button is hidden.
		    if ((getFragmentPosition() != position) || (activity == null)){
		      return;
		    } 
		    activity.hideCtrlBtn();
	}
	  
	 public final void setEmptyVisible(boolean visible){
		    // Does nothing before onCreateView has found the empty image.
		    if (emptyView != null){
		      if (visible){
		        emptyView.setVisibility(View.VISIBLE);
		      }else{
		        emptyView.setVisibility(View.GONE);
		      }
		    }
		  }
	 
	 public final void showDetails(GameNews news){
		    if (detailsView != null){
		      listView.setVisibility(View.GONE);
		      detailsView.setVisibility(View.VISIBLE);
		      // Author becomes the HTML body and date becomes the title. These are the same fields
		      // StraItemClickListener sends as CONTENT and LAST_MODIFIED.
		      String content = news.getAuthor();
		      String lastModified = news.getDate();
		      detailsView.setTitle(lastModified);
		      detailsView.loadHtml(content);
		    }
		  }
	 
	public final void onNoMoreData(){
		    if (listView.getFooterViewsCount() > 0){
		      listView.removeFooterView(loadingView);
		    }
		    hasMore = false;
	}
	  
	public final void showLoadError(){
		loadingView.setLoading(false);
		ToastHelper.getInstance(GameMasterApp.getInstance().getApplicationContext()).showToast(R.string.LOADDATA_FAILURE);
	}

}
