/*
 * Shows three switches: a main switch for the floating service and two dependent switches whose
 * feature checks run on background threads. The main switch stores its state under
 * KEY_IS_START_FLOW_WINDOW, starts or stops FloatService and sets flowStopped, which the two
 * dependent switches consult before acting. Turning a dependent switch on starts a thread that
 * calls ShellUtils.checkRoot and posts the result to uiHandler, which either unchecks the switch
 * or stores its preference and broadcasts the new state. A receiver for the closeservice action
 * unchecks the main switch, which runs the same off path as a user tap.
 */
package cn.com.valrerix.gamemaster.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.gamehack.FlowServ;
import cn.com.valrerix.gamemaster.service.FloatService;
import cn.com.valrerix.gamemaster.util.PreferenceStore;
import cn.com.valrerix.gamemaster.util.ShellUtils;

public class FastSwitcher extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private TextView closeText;
	private CheckBox modifyCheck;
	CheckBox floatCheck;
	private CheckBox greerCheck;
	private Thread modifyThread;
	Thread greerThread;
	/**
	 * True while the main switch is off; set in onCreate from the stored preference and on each
	 * change of the main switch.
	 */
	private boolean flowStopped = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fastswitch);
		closeText = (TextView) findViewById(R.id.fastswitch_close_tv);
		closeText.setOnClickListener(this);
		floatCheck = (CheckBox) findViewById(R.id.fastswitch_main_cb);
		greerCheck = (CheckBox) findViewById(R.id.fastswitch_speedgreer_cb);
		modifyCheck = (CheckBox) findViewById(R.id.fastswitch_physicsmodify_cb);
		floatCheck.setOnCheckedChangeListener(this);
		greerCheck.setOnCheckedChangeListener(this);
		modifyCheck.setOnCheckedChangeListener(this);

		// Listeners are attached before these calls, so a box whose state changes here runs
		// onCheckedChanged; checking floatCheck from unchecked goes through the main switch's on
		// path, starting FloatService and checking the other two boxes.
		if (PreferenceStore.getInstance(this.getApplicationContext())
				.getBoolean("KEY_IS_START_FLOW_WINDOW", true)) {
			floatCheck.setChecked(true);
			greerCheck.setChecked(true);
			modifyCheck.setChecked(true);
			flowStopped = false;
		} else {
			floatCheck.setChecked(false);
			greerCheck.setChecked(false);
			modifyCheck.setChecked(false);
			greerCheck.setClickable(false);
			modifyCheck.setClickable(false);
			flowStopped = true;
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.com.valrerix.gamemaster.closeservice");
		// Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as
		// the activity.
		registerReceiver(closeReceiver, filter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fastswitch_close_tv:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.fastswitch_main_cb:
			if (isChecked) {
				flowStopped = false;
				// Checking the dependent boxes re-enters onCheckedChanged; flowStopped is cleared
				// first, so those calls start their root checks instead of only making the boxes
				// unclickable.
				greerCheck.setChecked(true);
				modifyCheck.setChecked(true);
				PreferenceStore
						.getInstance(FastSwitcher.this.getApplicationContext())
						.putBoolean("KEY_IS_START_FLOW_WINDOW", true);
				Intent mIntent = new Intent();
				mIntent.setClass(this, FloatService.class);
				startService(mIntent);
				if (PreferenceStore.getInstance(
						FastSwitcher.this.getApplicationContext()).getBoolean(
						"KEY_IS_START_CHANGEGREER", true)) {
					greerCheck.setChecked(true);
				}

				if (PreferenceStore.getInstance(
						FastSwitcher.this.getApplicationContext()).getBoolean(
						"KEY_IS_START_CHANGEGREER", true)) {
					modifyCheck.setChecked(true);
				}
			} else {
				// flowStopped is set before the dependents are unchecked, so their callbacks only
				// make them unclickable and send no broadcasts of their own.
				flowStopped = true;
				greerCheck.setChecked(false);
				modifyCheck.setChecked(false);
				FloatService.cancelNotification();
				// The reset broadcast goes out only if the speed preference is stored as on, with
				// false as the default.
				if (PreferenceStore.getInstance(
						FastSwitcher.this.getApplicationContext()).getBoolean(
						"KEY_IS_START_CHANGEGREER", false)) {
					sendResetBroadcast();
				}
				PreferenceStore
						.getInstance(FastSwitcher.this.getApplicationContext())
						.putBoolean("KEY_IS_START_FLOW_WINDOW", false);
				Intent mIntent = new Intent();
				mIntent.setClass(this, FloatService.class);
				stopService(mIntent);

				Intent flowIntent = new Intent();
				flowIntent.setClass(GameMasterApp.getInstance().getContext(),
						FlowServ.class);
				GameMasterApp.getInstance().getContext()
						.stopService(flowIntent);
			}
			break;
		case R.id.fastswitch_speedgreer_cb:
			// While the main switch is off, the box is made unclickable and its change is not
			// acted on, though the box keeps its new checked state.
			if (flowStopped) {
				greerCheck.setClickable(false);
			} else {
				greerCheck.setClickable(true);
				if (isChecked) {
					// The null check keeps a second check thread from starting while one is
					// pending; uiHandler clears greerThread when the result arrives, so a later
					// check starts a fresh thread.
					if (greerThread == null) {
						greerThread = new Thread(greerTask);
						greerThread.start();
					}
				} else {
					PreferenceStore
							.getInstance(
									FastSwitcher.this.getApplicationContext())
							.putBoolean("KEY_IS_START_CHANGEGREER",
									false);
					resetGreerState();
					sendSpeedGeerState(false);
					resetGreerState();

				}
			}
			break;
		case R.id.fastswitch_physicsmodify_cb:
			if (flowStopped) {
				modifyCheck.setClickable(false);
			} else {
				modifyCheck.setClickable(true);
				if (isChecked) {
					if (modifyThread == null) {
						modifyThread = new Thread(modifyTask);
						modifyThread.start();
					}
				} else {
					stopModifyThread();
					PreferenceStore
							.getInstance(
									FastSwitcher.this.getApplicationContext())
							.putBoolean("KEY_IS_START_MODIFYMACHINE",
									false);
					sendGameHackState(false);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Sends the reset broadcast, then stores 7 under KEY_IS_GREER_VALUE.
	 */
	private void resetGreerState() {
		sendResetBroadcast();
		PreferenceStore
				.getInstance(
						FastSwitcher.this.getApplicationContext())
				.putInt(
						"KEY_IS_GREER_VALUE", 7);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(closeReceiver);
	}

	private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("cn.com.valrerix.gamemaster.closeservice".equals(intent.getAction())) {
				floatCheck.setChecked(false);
				floatCheck.invalidate();
			}
		}
	};

	// 0/1: 物理修改的检查结果, 3/4: 变速的检查结果
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// No root: after the thread reference is dropped, unchecking the box runs the off path
			// above, which clears KEY_IS_START_MODIFYMACHINE and broadcasts false.
			case 0:
				stopModifyThread();
				modifyCheck.setChecked(false);
				break;
			case 1:
				stopModifyThread();
				// If the main switch went off while the check ran, the result is dropped once the
				// thread reference is cleared.
				if (flowStopped) {
					break;
				}
				PreferenceStore
						.getInstance(
								FastSwitcher.this.getApplicationContext())
						.putBoolean("KEY_IS_START_MODIFYMACHINE",
								true);
				sendGameHackState(true);
				break;
			case 3:
				if (greerThread != null) {
					greerThread.interrupt();
					greerThread = null;
				}
				// Unchecking runs the speed box's off path, which clears its preference, resets
				// the stored value and broadcasts false.
				greerCheck.setChecked(false);
				break;
			case 4:
				if (greerThread != null) {
					greerThread.interrupt();
					greerThread = null;
				}
				if (flowStopped) {
					break;
				}
				PreferenceStore
						.getInstance(
								FastSwitcher.this.getApplicationContext())
						.putBoolean("KEY_IS_START_CHANGEGREER",
								true);
				sendSpeedGeerState(true);
				break;
			}
			super.handleMessage(msg);

		}

	};

	private Runnable modifyTask = new Runnable() {
		public void run() {
			// checkRoot runs off the UI thread; its result is handed to uiHandler as message 1 for
			// success or 0 for failure.
			boolean status = ShellUtils.checkRoot();
			Message msg = new Message();
			if (status) {
				msg.what = 1;
			} else {
				msg.what = 0;
			}
			uiHandler.sendMessage(msg);
		}
	};

	private Runnable greerTask = new Runnable() {
		public void run() {
			// Same check as modifyTask, but reported as 4 for success or 3 for failure, so
			// uiHandler can tell the two switches apart.
			boolean status = ShellUtils.checkRoot();
			Message msg = new Message();
			if (status) {
				msg.what = 4;
			} else {
				msg.what = 3;
			}
			uiHandler.sendMessage(msg);
		}
	};

	private void sendResetBroadcast() {
		Intent resetFlagIntent = new Intent("cn.com.valrerix.gamemaster.reset");
		sendBroadcast(resetFlagIntent);
	}

	final void stopModifyThread() {
		if (modifyThread != null) {
			modifyThread.interrupt();
			modifyThread = null;
		}
	}

	/**
	 * Broadcasts the GAMEHACK action with a boolean extra named state.
	 */
	final void sendGameHackState(boolean status) {
		Intent gameHackIntent = new Intent("cn.com.valrerix.gamemaster.GAMEHACK");
		Bundle b = new Bundle();
		b.putBoolean("state", status);
		gameHackIntent.putExtras(b);
		sendBroadcast(gameHackIntent);
	}

	/**
	 * Broadcasts the ChangeSpeedGeer action with a boolean extra named state.
	 */
	final void sendSpeedGeerState(boolean status) {
		Intent geerSpeedIntent = new Intent(
				"cn.com.valrerix.gamemaster.ChangeSpeedGeer");
		Bundle b = new Bundle();
		b.putBoolean("state", status);
		geerSpeedIntent.putExtras(b);
		sendBroadcast(geerSpeedIntent);
	}

}
