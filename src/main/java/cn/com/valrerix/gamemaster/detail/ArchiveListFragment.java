/*
 * Shows a game's archive list: local archives from the archive table first, then remote ones
 * fetched over the network, with a footer that shows loading and retries when clicked.
 * ArchiveLoadTask reads the local rows and starts ArchiveFetchTask, whose result returns through
 * handler. ArchiveObserver reruns the local load when the archive table changes. The fetching flag
 * is set on the main thread before a footer-started fetch and cleared in dispatchMessage, so
 * repeated footer clicks start only one fetch. The control button opens an edit dialog unless
 * newArchiveCount has reached five.
 */
package cn.com.valrerix.gamemaster.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.adapter.ArchiveAdapter;
import cn.com.valrerix.gamemaster.apktask.Dialogs;
import cn.com.valrerix.gamemaster.db.schema.ArchiveTable;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.modul.GameDetail;
import cn.com.valrerix.gamemaster.network.NetworkUtils;
import cn.com.valrerix.gamemaster.ui.GameInfoActivity;
import cn.com.valrerix.gamemaster.ui.widget.ConfirmDialog;
import cn.com.valrerix.gamemaster.ui.widget.ListLoadingView;
import cn.com.valrerix.gamemaster.util.RootHelper;
import cn.com.valrerix.gamemaster.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class ArchiveListFragment extends BaseLazyFragment{

	GameInfoActivity activity;
	private ListView listView;
	ListLoadingView loadingView;
	ImageView emptyView;
	ArchiveAdapter adapter;
	private boolean networkAvailable;
	String gameName;
	String packageName;
	/**
	 * Remote archives shared with ArchiveFetchTask. Once this list is non-empty, later fetches
	 * reuse it instead of calling the server.
	 */
	List<GameDetail> archives = new ArrayList<GameDetail>();
	private ArchiveObserver observer = new ArchiveObserver(this);
	/**
	 * Number of local rows of type 0, recounted by each ArchiveLoadTask. Five or more blocks the
	 * control button from opening the edit dialog.
	 */
	int newArchiveCount = 0;
	/**
	 * Paging values sent with the server request. Nothing here changes them, so every fetch asks
	 * for page 1 with 10 items.
	 */
	int pageNumber = 1;
	int pageSize = 10;
	private boolean fetching = false;
	
	// Receives the result of ArchiveFetchTask: 0 means archives were fetched
	Handler handler = new Handler() {
		
		// Every result of ArchiveFetchTask, a message or a posted failure runnable, ends the fetch.
		@Override
		public void dispatchMessage(Message msg) {
			fetching = false;
			super.dispatchMessage(msg);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			removeLoadingFooter();
			// Message 0 means archives are ready, and the adapter receives them only while the
			// fragment is resumed. The empty image appears whenever the adapter has no rows,
			// including after -1.
			if (msg.what == 0 && isResumed()) {
				adapter.addArchives(archives);
			}
			if (adapter.getCount() <= 0) {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		activity = (GameInfoActivity) getActivity();
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_game_info_archive, null);
        listView = (ListView) view.findViewById(R.id.listview);
        loadingView = new ListLoadingView(activity);
        listView.addFooterView(loadingView);
        listView.setClickable(false);
        emptyView = (ImageView) view.findViewById(R.id.empty);
		// The flag comes from the root check, not from a network test. Without root, the list is
		// hidden, the empty archive image is shown, and the adapter, listeners and observer are
		// never set up.
		networkAvailable = RootHelper.hasRoot(activity);
        if(!networkAvailable) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setImageResource(R.drawable.archive_empty);
		} else {
			App gameApp = activity.getGameApp();
			packageName = gameApp.getPackageName();
			gameName = gameApp.getName();
			
			adapter = new ArchiveAdapter(activity,activity.getArchiveId());
			listView.setAdapter(adapter);
			
			loadingView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(NetworkUtils.isNetworkAvailable(activity)){
						// Ignores clicks while a fetch is running, because only the task's reply
						// to the handler clears the flag.
						if(fetching) {
							return;
						}
						fetching = true;
						loadingView.setLoading(true);
						new Thread(new ArchiveFetchTask(ArchiveListFragment.this)).start();
					} else {
						loadingView.setLoading(false);
						ToastHelper.getInstance(activity).showToast(R.string.LOADDATA_FAILURE);
					}
				}
			});
			
			// While the activity still allows swiping, this tab starts its one-time lazy load
			// immediately and swiping is turned off. Passing false skips this class's list reset.
			if (activity.isCanSwipe()) {
				onVisibleToUser(false);
				activity.disableSwipe();
			}
			
			activity.setCtrlBtnListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The count comes from ArchiveLoadTask. At five or more, a dialog explains the
					// limit instead of the edit dialog opening; a toast is used when there is no
					// activity.
					if(newArchiveCount >= 5){
						if(activity != null){
							final ConfirmDialog dialog = new ConfirmDialog(activity);
							dialog.setTitle(R.string.APP_ARCHIVES_MAX_TITLE);
							dialog.setMessage(R.string.APP_ARCHIVE_EXISTED);
							dialog.setPositiveButton(R.string.APP_ARCHIVE_I_KNOW, null);
							dialog.show();
						} else {
							ToastHelper.getInstance(GameMasterApp.getInstance().getApplicationContext()).showToast(R.string.APP_ARCHIVE_EXISTED);
						}
					} else {
						Dialogs.showEditDialog(gameName, packageName);
					}
					
				}
			});
			
			final GameMasterApp app = GameMasterApp.getInstance();
			// Registered on the application's resolver with descendants included, and unregistered
			// in onDestroyView. Table changes therefore trigger local reloads only while this view
			// exists.
			app.getContentResolver().registerContentObserver(ArchiveTable.CONTENT_URI, true, observer);
		}
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		GameMasterApp.getInstance().getContentResolver().unregisterContentObserver(observer);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public final void onPageSelected(int position)
	{
		// Without root or an attached activity, the page change is ignored. On this fragment's own
		// page, the control button is shown.
		if(networkAvailable && activity!=null){
			super.onPageSelected(position);
		if (getFragmentPosition() != position || !networkAvailable)
		{
			return;
		}
		activity.showCtrlBtn();
		}
	}
	
	@Override
	protected final void loadLazyData()
	{
		new ArchiveLoadTask(this).execute(new String[0]);
	}
	
	@Override
	protected final void onVisibleToUser(boolean visbible)
	{
	    super.onVisibleToUser(visbible);
	    // Only a true flag with an adapter, which means root was available, resets the list. It
	    // hides the empty image, restores the footer if it was removed, clears the adapter and
	    // reloads.
	    if(!visbible || adapter==null) {
			return;
		}
		emptyView.setVisibility(View.GONE);
		if(listView.getFooterViewsCount() <= 0) {
			listView.addFooterView(loadingView);
		}
        loadingView.setLoading(true);
        adapter.clear();
        loadLazyData();
	}
	
	/**
	 * Guarded so the footer is removed at most once; onVisibleToUser adds it back.
	 */
	public final void removeLoadingFooter() {
		if(listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(loadingView);
		}
	}


}
