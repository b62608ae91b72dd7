/*
 * Shows APK files in two pager tabs, both ApkListFragment, told apart by their APK_MODE bundle
 * value. On creation an ApkFileScanner starts and reports through the handler: code 0 marks the
 * scan as running, code 1 ends it, and 1308191008 reports an operation error. While the static
 * working flag is set, the sort menu and the "more" action do nothing. A chosen sort order is
 * saved under a per-tab key and passed to the fragment on the current page. A package-added
 * receiver is registered on create and unregistered on destroy.
 */
package cn.com.valrerix.gamemaster.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.adapter.MainPagerAdapter;
import cn.com.valrerix.gamemaster.apktask.ApkFileScanner;
import cn.com.valrerix.gamemaster.common.enums.SortOrder;
import cn.com.valrerix.gamemaster.detail.ApkListFragment;
import cn.com.valrerix.gamemaster.detail.BaseLoaderFragment;
import cn.com.valrerix.gamemaster.ui.widget.ListPopupMenu;
import cn.com.valrerix.gamemaster.ui.widget.OnItemSelectedListener;
import cn.com.valrerix.gamemaster.util.PreferenceStore;
import cn.com.valrerix.gamemaster.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class ApkManagerActivity extends BasePagerActivity implements
		OnItemSelectedListener {
	/**
	 * Static so other code can read it through isWorking without an instance; only handler codes 0
	 * and 1 change it.
	 */
	static boolean working = false;
	ListPopupMenu popupMenu;
	/**
	 * Per-page listeners for the "more" button, indexed by page number and filled through addItem.
	 */
	List<OnIndexSelectedListener> items = new ArrayList<OnIndexSelectedListener>();
	Context context;
	private ApkFileScanner scanner;
	private BroadcastReceiver packageReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		scanner = new ApkFileScanner(context, handler);
		navBar.setTitleResource(R.string.apk_manager);
		navBar.setBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		navBar.setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isWorking()) {
					if (popupMenu == null) {
						// Built once on first use. Ids 0 to 2 take the first three entries of
						// R.array.sorts, with top, middle and bottom item backgrounds.
						popupMenu = new ListPopupMenu(context, v);
						String[] stringArray = context.getResources()
								.getStringArray(R.array.sorts);
						popupMenu.addItem(0, stringArray[0],
								R.drawable.nav_button_selected);
						popupMenu.addItem(1, stringArray[1],
								R.drawable.popmenu_item_bg);
						popupMenu.addItem(2, stringArray[2],
								R.drawable.popmenu_item_bg_bottom);
						popupMenu.setSelectionListener(ApkManagerActivity.this);
					}
					popupMenu.show();
				}
			}
		});
		navBar.setMoreClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isWorking()) {
					return;
				}
				// Expects a listener at index currentPage, registered through addItem.
				if (items.get(currentPage) != null) {
					items.get(currentPage).onIndexSelected(currentPage);
				}
			}
		});
		setProgressVisible(false);
		scanner.start2();
		packageReceiver = new PackageChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// Package broadcasts carry a package: data URI, so the filter needs this scheme to match
		// them.
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	@Override
	public MainPagerAdapter createAdapter() {
		MainPagerAdapter adapter = new MainPagerAdapter(
				getSupportFragmentManager(), this);
		Bundle bundle = new Bundle();
		bundle.putInt("FRAGMENT_POSITION", 0);
		// The same mode values are appended by getSimpleClassName, so each tab gets its own
		// sort-preference key.
		bundle.putInt("APK_MODE", 1311141523);
		adapter.addTab(getString(R.string.tab_apkmanage),
				ApkListFragment.class.getName(), bundle);

		Bundle bundle1 = new Bundle();
		bundle1.putInt("FRAGMENT_POSITION", 1);
		bundle1.putInt("APK_MODE", 1311141524);
		adapter.addTab(getString(R.string.tab_apkcertificate),
				ApkListFragment.class.getName(), bundle1);
		return adapter;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 开始扫描
				// Code 0 shows the progress content view if it is hidden; code 1 hides it again.
				if (!contentView.isShown()) {
					contentView.setVisibility(View.VISIBLE);
				}
				working = true;
				break;
			case 1:// 扫描完毕
				contentView.setVisibility(View.GONE);
				ToastHelper.getInstance(context)
						.showToast(R.string.apk_manager_finish);
				working = false;
				break;
			case 1308191008:// 操作安装包错误
				ToastHelper.getInstance(context).showToast(
						R.string.apk_manager_operate_error);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The scanner is cancelled only while a scan is still running.
		if (isWorking() && scanner != null) {
			scanner.cancel();
		}
		unregisterReceiver(packageReceiver);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public final void setProgressVisible(boolean value) {
		navBar.setIconForState(value);
	}

	/**
	 * An item already in the list is ignored. The position must lie between 0 and the list size,
	 * or add throws.
	 */
	public final void addItem(OnIndexSelectedListener item, int position) {
		if (!items.contains(item)) {
			items.add(position, item);
		}
	}

	public static boolean isWorking() {
		return working;
	}

	/**
	 * Case 0 stores 0 and then falls through to default, giving NAME_ASC. Any other unknown
	 * position also gives NAME_ASC but stores nothing.
	 */
	@Override
	public final boolean onItemSelected(int pos) {
		SortOrder sort = SortOrder.NAME_ASC;
		switch (pos) {
		case 0:
			PreferenceStore.getInstance(getApplicationContext()).putInt(
					getSimpleClassName(), 0);
		default:
			sort = SortOrder.NAME_ASC;
			break;
		case 1:
			PreferenceStore.getInstance(getApplicationContext()).putInt(
					getSimpleClassName(), 1);
			sort = SortOrder.DATE_DESC;
			break;
		case 2:
			PreferenceStore.getInstance(getApplicationContext()).putInt(
					getSimpleClassName(), 2);
			sort = SortOrder.FILESIZE_ASC;
			break;
		}
		applySort(sort);
		return false;
	}

	private void applySort(SortOrder sort) {
		// Uses the fragment on the visible page. Anything that is not a BaseLoaderFragment is
		// ignored.
		Fragment item = pagerAdapter.getItem(getPager().getCurrentItem());
		BaseLoaderFragment detailFragment = null;
		if ((item == null) || !(item instanceof BaseLoaderFragment)) {
			detailFragment = null;
		} else {
			detailFragment = (BaseLoaderFragment) item;
		}
		if (detailFragment != null) {
			detailFragment.setPresenter(sort);
		}
	}

	@Override
	protected final String getSimpleClassName() {
		int apkMode = 0;
		switch (getPager().getCurrentItem()) {
		case 0:
			apkMode = 1311141523;
			break;
		case 1:
			apkMode = 1311141524;
			break;
		}
		return super.getSimpleClassName() + apkMode;
	}

}
