/*
 * Shows one tab's APK grid and tracks how many of its items are selected. onActivityCreated reads
 * the TYPE argument and builds the loader and observer, using the activity that onCreateView
 * stored. onStart reloads and registers the observer on two content URIs, and onStop halts loading
 * and unregisters it. Select-all and deselect-all change the shared FreeFlowFragment selection and
 * post message 10001 to the activity's handler.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.db.schema.ApkManagerTable;
import cn.com.valrerix.gamemaster.db.schema.AppTable;
import cn.com.valrerix.gamemaster.detail.BaseLazyFragment;
import cn.com.valrerix.gamemaster.modul.Apk;

public class FreeFlowAppListFragment extends BaseLazyFragment {

	private GridView gridView;
	FreeFlowServerActivity activity;
	ApkListLoader loader;
	ApkListAdapter adapter;
	Handler handler;
	/**
	 * Per-tab count of checked items, compared with the adapter size by isAllSelected. It is kept
	 * by hand rather than derived from selectedApks.
	 */
	int checkedCount;
	/**
	 * Source selector read by ApkListLoader: -1 for all packages, 1 for games, 0 for non-games.
	 */
	int listType;
	private AppChangeObserver observer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (FreeFlowServerActivity) getActivity();
		View view = inflater.inflate(R.layout.ff_apklist, null);
		gridView = (GridView) view.findViewById(R.id.grid_list);
		adapter = new ApkListAdapter(this, activity);
		gridView.setAdapter(adapter);
		handler = activity.getHandler();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		reloadData();
		activity.getContentResolver().registerContentObserver(ApkManagerTable.CONTENT_URI, false, observer);
		activity.getContentResolver().registerContentObserver(AppTable.CONTENT_URI, false, observer);
	}

	@Override
	public void onStop() {
		super.onStop();
		loader.stopLoading();
		activity.getContentResolver().unregisterContentObserver(observer);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		listType = args.getInt("TYPE");

		loader = new ApkListLoader(this, activity);
		loader.setUpdateThrottle(1000);
		observer = new AppChangeObserver(this);
	}

	public final void reloadData() {
		// A started loader is reset first, so each reload begins from a stopped state before
		// onStartLoading forces a new load.
		if (loader.isStarted()) {
			loader.reset();
		}
		loader.startLoading();
	}

	// 全选
	public final void selectAll() {
		for (int i = 0; i < adapter.getCount(); i++) {
			Apk apk = (Apk) adapter.getItem(i);
			if (!FreeFlowFragment.selectedApks.contains(apk)) {
				FreeFlowFragment.selectedApks.add(apk);
				FreeFlowFragment.totalSize = FreeFlowFragment.totalSize + apk.getApkFileSize();
			}
		}
		// Every item is now selected, so the count becomes the adapter size. Items that were
		// already selected were skipped above, so their sizes are not added to totalSize twice.
		checkedCount = adapter.getCount();
		adapter.notifyDataSetChanged();
		handler.obtainMessage(10001).sendToTarget();
	}

	// 全不选
	public final void deselectAll() {
		for (int i = 0; i < adapter.getCount(); i++) {
			Apk apk = (Apk) adapter.getItem(i);
			if (FreeFlowFragment.selectedApks.contains(apk)) {
				FreeFlowFragment.selectedApks.remove(apk);
				FreeFlowFragment.totalSize = FreeFlowFragment.totalSize - apk.getApkFileSize();
			}
		}
		// Only this tab's items are removed; selections made in another tab stay in the shared
		// list.
		checkedCount = 0;
		adapter.notifyDataSetChanged();
		handler.obtainMessage(10001).sendToTarget();
	}
	
	public final boolean isAllSelected() {
		return checkedCount == adapter.getCount();
	}

}
