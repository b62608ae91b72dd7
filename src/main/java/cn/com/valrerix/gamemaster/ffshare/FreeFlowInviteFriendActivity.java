/*
 * Offers two ways to invite a friend: an SMS prefilled with a share text, and a link that opens
 * FreeFlowInviteDownloadActivity. The SMS button is shown only when some installed activity can
 * handle the SMS intent.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.ui.BaseActivity;
import cn.com.valrerix.gamemaster.ui.widget.NavigationBar;
import cn.com.valrerix.gamemaster.util.ToastHelper;

import java.util.List;

/**
 * 实现“邀请好友”功能的Activity
 */
public class FreeFlowInviteFriendActivity extends BaseActivity implements OnClickListener{

	private TextView smsButton;
	private TextView downloadLinkView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_flow_invite_friend_activity);
		
		// 配置标题栏
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setBackClickListener(this);
		navigationBar.setSubBarVisibility(View.GONE);
		navigationBar.setTitleResource(R.string.ffs_invite_friend_to_download);
		
		smsButton = (TextView) findViewById(R.id.sms);
		smsButton.setOnClickListener(this);
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", getString(R.string.sms_share_context));
		// Querying with MATCH_DEFAULT_ONLY lists the activities that could take this implicit
		// intent; an empty list means startActivity would fail, so the button is hidden.
		PackageManager packageManager = getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		boolean isIntentSafe = activities.size() > 0;
		
		if (isIntentSafe) {
			smsButton.setVisibility(View.VISIBLE);
		} else {
			smsButton.setVisibility(View.GONE);
		}
		
		downloadLinkView = (TextView) findViewById(R.id.download_link);
		downloadLinkView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sms:
			// The intent is built again here; if starting it throws, for example
			// ActivityNotFoundException, a toast is shown instead of letting the exception escape.
			try {
				Uri smsToUri = Uri.parse("smsto:");
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body", getString(R.string.sms_share_context));
				startActivity(intent);
			} catch (Exception e) {
				ToastHelper.getInstance(FreeFlowInviteFriendActivity.this)
						.showToast(R.string.sms_share_failed);
			}
			break;
		case R.id.download_link:
			Intent intent = new Intent(this, FreeFlowInviteDownloadActivity.class);
			startActivity(intent);
			break;
		case R.id.nav_back:
			onBackPressed();
			break;
		}
	}
	
}
