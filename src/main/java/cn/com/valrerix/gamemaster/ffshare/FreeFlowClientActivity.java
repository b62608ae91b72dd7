/*
 * Drives the client side of the free-flow share screen. On creation it clears the slot pool, shows
 * the hotspot scan page, moves the shared WifiConnector from hotspot mode to Wi-Fi mode, starts a
 * scan and registers a ClientWifiReceiver for scan results. showPage swaps the fragment in
 * R.id.container according to a mode constant and records that mode. onBackPressed reads the
 * recorded mode to decide whether the connect fragment handles leaving.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.ffshare.user.SlotPool;
import cn.com.valrerix.gamemaster.ffshare.wifi.WifiConnector;
import cn.com.valrerix.gamemaster.ui.BaseActivity;
import cn.com.valrerix.gamemaster.ui.widget.NavigationBar;

public class FreeFlowClientActivity extends BaseActivity implements View.OnClickListener {
	private FreeFlowClientFragment connectFragment;
	public FreeFlowClientFragment2 clientFragment;
	private Fragment currentFragment;
	WifiConnector service;
	private int mode;
	ClientWifiReceiver scanReceiver;
	public static long startTimeMillis;

	/**
	 * Set when the activity is recreated from saved state, so that the first showPage empties the
	 * container before adding its fragment.
	 */
	private boolean restored = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_flow_client_content_activity);

		if (savedInstanceState != null) {
			restored = true;
		}

		SlotPool.clearSlots();
		// 初始化状态为扫描热点
		showPage(MODE_SCAN_HOTSPOT, null);
		service = GameMasterApp.getInstance().getShareUser();
		
		// The hotspot is turned off and Wi-Fi turned on before the scan is requested; the results
		// arrive through the receiver registered below.
		if (service.isApEnabled()) {
			service.setApWifiEnable(false, false);
		}
		
		if (!service.isWifiEnabled()) {
			service.setWifiEnabled(true);
		}
		
		service.startScan();
		
		// Static, so the time this screen started scanning can be read without a reference to the
		// activity.
		startTimeMillis = System.currentTimeMillis();
		
		if (scanReceiver == null) {
			scanReceiver = new ClientWifiReceiver(this);
		}
		
		IntentFilter scanFilter = new IntentFilter(
				WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		registerReceiver(scanReceiver, scanFilter);
		
		// 初始化标题栏
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setBackClickListener(this);
		navigationBar.setTitleResource(R.string.free_flow_share);
		navigationBar.setSubBarVisibility(View.GONE);
	}

	/**
	 * 显示不同界面的方法
	 * 
	 * @param mode
	 *            显示模式
	 * @param ssid
	 *            点连热点时需要传递SSID字符串到连接界面
	 */
	protected final void showPage(int mode, String ssid) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// 从保存的状态恢复时先清空容器
		if (restored) {
			FrameLayout container = (FrameLayout) findViewById(R.id.container);
			container.removeAllViews();
			restored = false;
		}

		switch (mode) {
		case MODE_SCAN_HOTSPOT:
			// 初始化界面设置为扫描热点
			clientFragment = new FreeFlowClientFragment2();
			ft.replace(R.id.container, clientFragment);
			currentFragment = clientFragment;
			// On the call made from onCreate, service is still null, so this step only runs on
			// later switches back to the scan page.
			if (service != null)
				service.stopAutoConnect();
			break;
		case MODE_CONNECT_HOTSPOT:
			Bundle args = new Bundle();
			args.putString(SSID, ssid);
			connectFragment = new FreeFlowClientFragment();
			connectFragment.setArguments(args);
			ft.replace(R.id.container, connectFragment);
			currentFragment = connectFragment;
			break;

		// Builds a new scan-page fragment with IS_RETRY set to true; currentFragment keeps its
		// previous value.
		case MODE_RETRY_RECEIVE:
			Bundle argus = new Bundle();
			argus.putBoolean(IS_RETRY, true);
			clientFragment = new FreeFlowClientFragment2();
			clientFragment.setArguments(argus);
			ft.replace(R.id.container, clientFragment);
			break;
		}
		// The switch goes through even after the activity's state has been saved, but a change
		// made then may be lost on recreation.
		ft.commitAllowingStateLoss();
		this.mode = mode;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public final void registerScanReceiver() {
		if (scanReceiver == null) {
			scanReceiver = new ClientWifiReceiver(this);
		}
		IntentFilter scanFilter = new IntentFilter(
				WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		registerReceiver(scanReceiver, scanFilter);
	}
	
	/**
	 * Nulling the field after unregistering stops a later call, or onPause, from unregistering the
	 * same receiver again, which would throw IllegalArgumentException.
	 */
	public final void unregisterScanReceiver() {
		if (scanReceiver != null) {
			unregisterReceiver(scanReceiver);
			scanReceiver = null;
		}
	}

	@Override
	protected void onPause() {
		// Once this runs, scan results stop arriving until registerScanReceiver is called, because
		// onResume does not register the receiver.
		if (scanReceiver != null) {
			unregisterReceiver(scanReceiver);
			scanReceiver = null;
		}
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// On the connect page the fragment's confirmExit decides what happens; only the other
		// pages clear the slot pool and close the activity.
		if (mode == MODE_CONNECT_HOTSPOT) {
			connectFragment.confirmExit();
		} else {
			SlotPool.clearSlots();
			super.onBackPressed();
		}
	}

	public static final String SSID = "SSID";
	public static final int MODE_SCAN_HOTSPOT = 0;
	public static final int MODE_CONNECT_HOTSPOT = 1;
	public static final int MODE_RETRY_RECEIVE = 2;
	public final static String IS_RETRY = "IS_RETRY";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back:
			onBackPressed();
			break;
		}
	}
}
