/*
 * Runs the invite-download screen. On creation it starts a rotating loading icon and an
 * InviteDownloadTask. Pressing the invite button reveals the share info and a QR code. The SMS
 * button opens a composer prefilled with a link to the hotspot host. Leaving goes through a
 * confirmation dialog that shuts down sharing on the shared WifiConnector and returns the device
 * to plain Wi-Fi.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.ffshare.wifi.WifiConnector;
import cn.com.valrerix.gamemaster.ui.BaseActivity;
import cn.com.valrerix.gamemaster.ui.widget.ConfirmDialog;
import cn.com.valrerix.gamemaster.ui.widget.NavigationBar;

/**
 * “邀请下载”功能对应的Activity
 */
public class FreeFlowInviteDownloadActivity extends BaseActivity implements
		OnClickListener {
	View waitView;
	private Button inviteButton;
	private Button smsButton;
	private View shareInfoView;
	private View qrCodeView;
	TextView titleView;
	TextView hintView;
	Handler handler;
	/**
	 * Shared connector taken from GameMasterApp; in this class it is used only by the back-press
	 * cleanup.
	 */
	WifiConnector service;
	private ImageView loadingIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_flow_invite_activity);

		handler = new Handler();

		// 配置标题栏
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setBackClickListener(this);
		navigationBar.setSubBarVisibility(View.GONE);
		navigationBar.setTitleResource(R.string.ffs_invite_friend_to_download);

		waitView = findViewById(R.id.bottom_container);
		inviteButton = (Button) findViewById(R.id.invite_friend);
		titleView = (TextView) findViewById(R.id.invite_title);
		hintView = (TextView) findViewById(R.id.invite_hint);
		smsButton = (Button) findViewById(R.id.sms_send);
		shareInfoView = findViewById(R.id.share_info);
		qrCodeView = findViewById(R.id.qr_code);
		loadingIcon = (ImageView) findViewById(R.id.loading_icon);

		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rotate);
		loadingIcon.startAnimation(hyperspaceJumpAnimation);

		inviteButton.setOnClickListener(this);
		smsButton.setOnClickListener(this);

		service = GameMasterApp.getInstance().getShareUser();
		new InviteDownloadTask(this).execute();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.nav_back:
			onBackPressed();
			break;
		case R.id.invite_friend:
			// A one-way switch: the invite button hides itself, and nothing in this class shows it
			// again.
			shareInfoView.setVisibility(View.VISIBLE);
			qrCodeView.setVisibility(View.VISIBLE);
			inviteButton.setVisibility(View.GONE);
			break;
		case R.id.sms_send:
			Uri smsToUri = Uri.parse("smsto:");
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", "http://" + FreeFlowClientFragment.hotspotHost() + ":60005");
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		ConfirmDialog dialog = new ConfirmDialog(
				FreeFlowInviteDownloadActivity.this);
		dialog.setMessage(getString(R.string.dialog_invite_exit));
		dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The stop, hotspot-off and Wi-Fi-on calls run in that order on a new thread,
				// keeping them off the UI thread; finish runs at once and does not wait for them.
				new Thread(new Runnable() {
					@Override
					public void run() {
						service.stopAll();
						service.setApWifiEnable(false, false);
						service.setWifiEnabled(true);
					}
				}).start();
				FreeFlowInviteDownloadActivity.this.finish();
			}
		});
		// The button labelled "retry" only closes the dialog, leaving the user on this screen with
		// sharing still running.
		dialog.setNegativeButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
