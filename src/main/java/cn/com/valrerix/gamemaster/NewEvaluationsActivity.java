/*
 * Web-list screen for 资讯评测. It sets the title bar, then fills BaseWebViewActivity's pageTitle,
 * currentUrl and pageTag so they are in place when initViews() runs last.
 */
package cn.com.valrerix.gamemaster;

import android.os.Bundle;

import cn.com.valrerix.gamemaster.utils.TitleBarHelper;

import com.umeng.analytics.MobclickAgent;

public class NewEvaluationsActivity extends BaseWebViewActivity {
	private String url = "http://api.host.example/gameMaster/list?type=2";
	private String title = "资讯评测";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_webview_layout);
		TitleBarHelper.setupTitleBar(this);
		TitleBarHelper.setTitle(this, "资讯评测");
		pageTitle = title;
		currentUrl = url;
		// The tag "cp" sets this page apart from NewRaidersActivity, which uses "gl" with the same
		// layout.
		pageTag = "cp";
		initViews();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
