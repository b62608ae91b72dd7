/*
 * Sending side of sharing. Creation marks the app paused and starts a thread that switches the
 * device from Wi-Fi to access-point mode and starts auto-connect, while one of three screens
 * shows: an app picker (0), a status screen (1) fed with share items built from the selected apks,
 * or a prompt (2). The selection, the item list and the tab counter are static fields of
 * FreeFlowFragment shared with the fragments. The exit prompt, or the idle watchdog through
 * stopSharing, turns the access point off and Wi-Fi on, clears the paused flag and the users, and
 * finishes.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.ffshare.user.FFUserManager;
import cn.com.valrerix.gamemaster.ffshare.user.ShareItem;
import cn.com.valrerix.gamemaster.ffshare.wifi.WifiConnector;
import cn.com.valrerix.gamemaster.modul.Apk;
import cn.com.valrerix.gamemaster.ui.BaseActivity;
import cn.com.valrerix.gamemaster.ui.widget.ConfirmDialog;
import cn.com.valrerix.gamemaster.ui.widget.NavigationBar;
import cn.com.valrerix.gamemaster.util.PackageUtils;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FreeFlowServerActivity extends BaseActivity implements View.OnClickListener {

	private FreeFlowStatusFragment  waitFragment;
	private FreeFlowFragment        listFragment;
	private FreeFlowFragment2       promptFragment;
	private Fragment                currentFragment;
	private int                     state;
	private NavigationBar           navBar;

	WifiConnector                   shareManager =
	                                GameMasterApp.getInstance().getShareUser();

	private Apk                     apk;
	private boolean                 started = false;
	private IdleWatchdog            hotspotHelper;
	private Thread                  apSwitchThread;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ffshare_activity_single_main);
		GameMasterApp.setPaused(true);
		if (savedInstanceState != null) {
			started = true;
		}
		navBar = (NavigationBar)findViewById(R.id.nav_bar);
		navBar.setTitleResource(R.string.ffshare_fileSelecter);
		navBar.showStatus();
		navBar.setBackClickListener(this);
		navBar.setRightClickListener(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// An apk passed in as SINGLE_APK skips the picker.
			apk = (Apk)bundle.get("SINGLE_APK");
		}

		hotspotHelper = new IdleWatchdog(FreeFlowServerActivity.this);
		// switch ap mode
		apSwitchThread = new Thread(new Runnable() {
			public void run() {
				if (shareManager.isApEnabled()) {
					shareManager.stopAll();
					shareManager.setApWifiEnable(false, false);
				}
				shareManager.setWifiEnabled(false);
				shareManager.setApWifiEnable(true, false);
				shareManager.startAutoConnect();
			}
		});
		apSwitchThread.start();

		// A single apk becomes the whole selection, with its size as the total. The prompt
		// preference defaults to true, so state 2 shows unless the preference was turned off.
		if (apk != null) {
			FreeFlowFragment.selectedApks.clear();
			FreeFlowFragment.selectedApks.add(apk);
			FreeFlowFragment.totalSize = apk.getApkFileSize();

			if (PreferenceStore.getInstance(this).getBoolean("ffshare_prompt", true)) {
				switchFragment(2);
			} else {
				switchFragment(1);
			}
		} else {
			switchFragment(0);
		}
	}

	/**
	 * Replaces the shown fragment by state: 0 is the picker, 1 the status screen, 2 the prompt;
	 * any other value commits an empty transaction and only stores the state.
	 */
	protected final void switchFragment(final int state) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The picker's pages leave with it, or the manager would hand them, still in the old
		// pager, to the next picker's pager.
		if (listFragment != null && currentFragment == listFragment) {
			for (int i = 0; i < listFragment.pagerAdapter.getCount(); i++)
				transaction.remove(listFragment.pagerAdapter.getItem(i));
		}
		switch (state) {
		case 0:
			// Returning to the picker resets the static selection; the tab count goes on rising, so
			// each sharing round has a new number.
			FreeFlowFragment.clearSelection();
			listFragment = new FreeFlowFragment();
			transaction.replace(R.id.fragment_container, listFragment);
			currentFragment = listFragment;
			break;

		case 1:
			waitFragment = new FreeFlowStatusFragment();
			transaction.replace(R.id.fragment_container, waitFragment);
			currentFragment = waitFragment;

			// build the share items with their PNG icons from the selected apks
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The new list is assigned to devices and used as the lock in one step, and
					// tabCount is raised only after every selected apk has an item.
					synchronized (FreeFlowFragment.devices = new ArrayList<ShareItem>()) {
						for (Apk pkg : FreeFlowFragment.selectedApks) {
							ShareItem item = new ShareItem();
							// The id is the path followed by the size, so "/sdcard/a.apk" of 2048
							// bytes gives "/sdcard/a.apk2048".
							item.setId(pkg.getApkFilePath() + pkg.getApkFileSize());
							item.setName(pkg.getAppName());
							item.setTotalSize(pkg.getApkFileSize());
							item.setPath(pkg.getApkFilePath());
							ByteArrayOutputStream out = null;
							try {
								out = new ByteArrayOutputStream();
								// The icon comes from the installed package first; if that package
								// is not installed, it is read from the apk file, and with no icon
								// at all the item is added without image data.
								Drawable icon = null;
								try {
									PackageManager pm = getApplicationContext().getPackageManager();
									PackageInfo packInfo = pm.getPackageInfo(pkg.getPkgName(), PackageManager.GET_ACTIVITIES);
									icon = packInfo.applicationInfo.loadIcon(pm);
								} catch (PackageManager.NameNotFoundException e) {
									e.printStackTrace();
								}

								if (icon == null) {
									icon = PackageUtils.loadArchiveIcon(getApplicationContext(), pkg.getApkFilePath());
								}

								if (icon != null) {
									// Any kind of drawable (an adaptive icon too) is drawn onto a
									// bitmap of its own size.
									Bitmap bmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
									icon.setBounds(0, 0, bmap.getWidth(), bmap.getHeight());
									icon.draw(new Canvas(bmap));
									if (bmap != null) {
										// PNG is lossless, so the quality argument of 100 has no
										// effect on the output.
										bmap.compress(Bitmap.CompressFormat.PNG, 100, out);
										item.setData(out.toByteArray());
									}
								}
							} finally {
								if (out != null) {
									try {
										out.close();
									} catch (IOException e) {
									}
								}
							}

							FreeFlowFragment.devices.add(item);
						}
						FreeFlowFragment.tabCount++;
					}
				}
			}).start();
			shareManager.startAutoConnect();
			waitFragment.registerHandler();
			break;

		case 2:
			promptFragment = new FreeFlowFragment2();
			transaction.replace(R.id.fragment_container, promptFragment);
			currentFragment = promptFragment;
			break;
		}
		// commitAllowingStateLoss lets the switch happen even after the activity's state has been
		// saved; such a change can be lost if the activity is recreated.
		transaction.commitAllowingStateLoss();
		this.state = state;
		// Only the picker shows the sub bar; the status and prompt screens share the sharing
		// title.
		if (this.state == 0) {
			navBar.setTitle(getString(R.string.ffshare_fileSelecter));
			navBar.setSubBarVisibility(android.view.View.VISIBLE);
		} else if (this.state == 1) {
			navBar.setTitle(getString(R.string.ffshare_title));
			navBar.setSubBarVisibility(android.view.View.INVISIBLE);
		} else if (state == 2) {
			navBar.setTitle(getString(R.string.ffshare_title));
			navBar.setSubBarVisibility(android.view.View.INVISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		hotspotHelper.stop();
	}

	@Override
	public void onBackPressed() {
		// In the prompt state with no apk passed in, back returns to the picker; in every other
		// case it asks before ending sharing.
		if (state == 2) {
			if (apk != null) {
				ConfirmDialog dialog = new ConfirmDialog(FreeFlowServerActivity.this);
				dialog.setMessage(getString(R.string.ffshare_exit_prompt));
				dialog.setPositiveButton(getString(R.string.ffshare_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int pos) {
						// The radio teardown runs on its own thread, while the paused flag, the
						// user list and finish run at once on the UI thread without waiting for
						// it.
						new Thread(new Runnable() {
							@Override
							public void run() {
								awaitApSwitch();
								shareManager.stopAll();
								shareManager.setApWifiEnable(false, false);
								shareManager.setWifiEnabled(true);
							}
						}).start();
						GameMasterApp.setPaused(false);
						FFUserManager.clearUsers();
						finish();
					}
				});

				dialog.setNegativeButton(getString(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int pos) {
						dialog.dismiss();
					}
				});
				dialog.show();
			} else {
				switchFragment(0);
			}
		} else {
			ConfirmDialog dialog = new ConfirmDialog(FreeFlowServerActivity.this);
			dialog.setMessage(getString(R.string.ffshare_exit_prompt));
			dialog.setPositiveButton(getString(R.string.ffshare_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int pos) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							awaitApSwitch();
							shareManager.stopAll();
							shareManager.setApWifiEnable(false, false);
							shareManager.setWifiEnabled(true);
						}
					}).start();
					GameMasterApp.setPaused(false);
					FFUserManager.clearUsers();
					finish();
				}
			});

			dialog.setNegativeButton(getString(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int pos) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The watchdog runs only between onPause and the next onResume or onDestroy, so it can end
		// sharing only while this screen is in the background.
		hotspotHelper.start();
	}

	@Override
	protected void onDestroy() {
		hotspotHelper.stop();
		super.onDestroy();
	}

	/**
	 * Stops sharing and leaves, as the exit prompt's OK does. The idle watchdog calls it once all
	 * receivers have been finished for 30 seconds.
	 */
	final void stopSharing() {
		// Unlike the exit prompts, runs the radio teardown on the calling thread and does not wait
		// for the switch thread.
		hotspotHelper.stop();
		shareManager.stopAll();
		shareManager.setApWifiEnable(false, false);
		shareManager.setWifiEnabled(true);
		GameMasterApp.setPaused(false);
		FFUserManager.clearUsers();
		finish();
	}

	private void awaitApSwitch() {
		try {
			// Blocks until the switch thread ends; an interrupt restores the thread's interrupt
			// flag and returns without waiting further.
			apSwitchThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public final Handler getHandler() {
		// listFragment is assigned only when state 0 is shown.
		return listFragment.getHandler();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.nav_back:
			onBackPressed();
			break;
		case R.id.nav_right:
			// Select-all toggles by comparing the status text; only the picker has a list to select.
			if (state != 0)
				break;
			// The pager's current page is cast to an app list; the label switches to cancel before
			// selectAll and back to select-all before deselectAll, so the text keeps matching the
			// next action.
			FreeFlowAppListFragment fragment = ((FreeFlowAppListFragment)listFragment.pagerAdapter.getItem(listFragment.getCurrentPage()));
			if (navBar.getStatusView().getText().equals(getString(R.string.ffshare_select_all))) {
				navBar.setStatusText(false);
				fragment.selectAll();
			} else if (navBar.getStatusView().getText().equals(getString(R.string.common_button_cancel))) {
				navBar.setStatusText(true);
				fragment.deselectAll();
			}
			break;
		default:
			break;
		}
	}

	public final NavigationBar getNavBar() {
		return navBar;
	}
}
