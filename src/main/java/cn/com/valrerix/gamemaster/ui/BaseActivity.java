/*
 * Base for the app's screens. Each one listens for a local "EXIT_ACTION" broadcast and finishes
 * when it arrives, so a single broadcast closes every open screen. On resume the screen records
 * itself as the app's current context. On destroy it dismisses the shared dialogs and unregisters
 * its receiver.
 */
package cn.com.valrerix.gamemaster.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.apktask.Dialogs;

/**
 * 应用程序Activity管理：用于Activity管理和应用程序退出
 * 
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered on create and removed in onDestroy, so the receiver lasts exactly as long as
		// the activity.
		IntentFilter intentFilter = new IntentFilter("EXIT_ACTION");
		GameMasterApp.getInstance().registerLocalReceiver(intentFilter,
				exitReceiver);
	}

	/**
	 * A field initialiser, so the receiver already exists when onCreate registers it.
	 */
	private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume replaces the stored context, so it refers to the most recently resumed
		// screen.
		GameMasterApp.getInstance().setContext(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses every dialog in the shared Dialogs helper before the receiver is unregistered.
		Dialogs.dismissExitDialog();
		Dialogs.dismissContactDialog();
		Dialogs.dismissDeleteDialog();
		Dialogs.dismissEditDialog();
		Dialogs.dismissRetryDialog();
		Dialogs.dismissReportDialog();
		Dialogs.dismissNoticeDialog();
		Dialogs.dismissReputationDialog();
		Dialogs.dismissConfirmDialog();
		Dialogs.dismissInfoDialog();
		Dialogs.dismissProgressDialog();

		GameMasterApp.getInstance().unregisterLocalReceiver(exitReceiver);
	}

	@Override
	public void finish() {
		super.finish();
	}

}
