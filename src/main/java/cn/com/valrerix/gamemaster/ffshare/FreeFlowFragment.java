/*
 * Hosts the APK-picking screen: a pager of FreeFlowAppListFragment tabs, a summary line and a
 * start button. Static fields hold the selection shared by all tabs and other screens:
 * selectedApks, its byte total totalSize, and the devices list. clearSelection empties all three
 * together. The handler built here passes message 10001 to SummaryUpdateCallback, which refreshes
 * the summary and enables the button once something is picked; TabPageChangeListener sends the
 * same message on a page switch. The start button moves the activity to another fragment, chosen
 * by a preference.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.adapter.MainPagerAdapter;
import cn.com.valrerix.gamemaster.ffshare.user.ShareItem;
import cn.com.valrerix.gamemaster.modul.Apk;
import cn.com.valrerix.gamemaster.pageindicator.TabPageIndicator;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

import java.util.ArrayList;

public final class FreeFlowFragment extends Fragment
		implements View.OnClickListener {

	protected FreeFlowServerActivity activity;

	protected RelativeLayout rootLayout;

	protected ViewPager viewPager;

	protected TabPageIndicator indicator;
	
	int currentPage;
	
	public static int tabCount;
	
	/**
	 * Sum of getApkFileSize over selectedApks, so every add or remove on that list must change it
	 * by the same amount.
	 */
	public static long totalSize;
	public static ArrayList<ShareItem> devices = new ArrayList<ShareItem>();
	public static ArrayList<Apk> selectedApks = new ArrayList<Apk>();
	
	MainPagerAdapter pagerAdapter;
	Button actionButton;
	Handler handler;
	TextView summaryText;

	/**
	 * Linear search by id that returns null when no device matches; a null id throws
	 * NullPointerException on equals.
	 */
	public static ShareItem findDevice(String id) {
		for (ShareItem user : devices) {
			if (id.equals(user.getId()))
				return user;
		}
		return null;
	}

	public static void clearSelection() {
		devices.clear();
		selectedApks.clear();
		totalSize = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (FreeFlowServerActivity) getActivity();
		View view = TabPageIndicator.inflate(activity, R.layout.ff_share_main, null);

		actionButton = (Button) view.findViewById(R.id.start);
		actionButton.setOnClickListener(this);
		// Nothing is picked yet; SummaryUpdateCallback enables it once something is.
		actionButton.setEnabled(false);
		summaryText = (TextView) view.findViewById(R.id.statics);
		
		initHandler();

		rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);

		viewPager = (ViewPager) view.findViewById(R.id.view_pager);

		// Keeps two pages on each side alive, so with the one or two tabs added below every list
		// fragment stays created.
		viewPager.setOffscreenPageLimit(2);
		
		indicator = (TabPageIndicator) view.findViewById(R.id.tension_view_pager_indicator);

		indicator.setOnPageChangeListener(new TabPageChangeListener(this));

		// HAS_GAMES picks the layout. When true there are two tabs, games (TYPE 1) and other apps
		// (TYPE 0). When false there is one all-packages tab and the indicator is hidden.
		boolean hasGames = PreferenceStore.getInstance(activity).getBoolean("HAS_GAMES", false);

		pagerAdapter = new MainPagerAdapter(activity.getSupportFragmentManager(), activity);
		if (hasGames) {
			Bundle args = new Bundle();
			args.putInt("TYPE", 1);
			pagerAdapter.addTab(activity.getString(R.string.tab_game), FreeFlowAppListFragment.class.getName(),
					args);
			args = new Bundle();
			args.putInt("TYPE", 0);
			pagerAdapter.addTab(activity.getString(R.string.tab_app), FreeFlowAppListFragment.class.getName(),
					args);
		} else {
			Bundle args = new Bundle();
			// TYPE -1 is ApkListLoader's branch for all packages.
			args.putInt("TYPE", -1);
			pagerAdapter.addTab(activity.getString(R.string.tab_all), FreeFlowAppListFragment.class.getName(),
					args);
			indicator.setVisibility(View.GONE);
		}

		if (this.pagerAdapter != null) {
			this.viewPager.setAdapter(this.pagerAdapter);
			this.indicator.setViewPager(this.viewPager);
			this.indicator.setCurrentItem(0);
		}
		return view;
	}

	public final int getCurrentPage() {
		return viewPager.getCurrentItem();
	}

	private void initHandler() {
		handler = new Handler(new SummaryUpdateCallback(this));
	}

	/**
	 * Builds the handler lazily if it is requested before onCreateView has run.
	 */
	public final Handler getHandler() {
		if (handler == null)
			initHandler();
		return handler;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id != R.id.start) {
			return;
		} else {
			// ffshare_prompt defaults to true, so switchFragment(2) is chosen until that
			// preference is set to false.
			boolean showPrompt = PreferenceStore.getInstance(activity).getBoolean("ffshare_prompt", true);
			if (showPrompt)
				activity.switchFragment(2);
			else
				activity.switchFragment(1);
			return;
		}
	}
}
