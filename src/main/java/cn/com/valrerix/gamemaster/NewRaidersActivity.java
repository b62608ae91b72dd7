/*
 * Web-list screen for 攻略秘籍, built the same way as NewEvaluationsActivity. It sets the title bar,
 * then assigns currentUrl, pageTitle and pageTag before initViews() is called last.
 */
package cn.com.valrerix.gamemaster;

import android.os.Bundle;

import cn.com.valrerix.gamemaster.utils.TitleBarHelper;

import com.umeng.analytics.MobclickAgent;

public class NewRaidersActivity extends BaseWebViewActivity  {
	private String url = "http://api.host.example/gameMaster/list";
	private String title = "攻略秘籍";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_webview_layout);
		TitleBarHelper.setupTitleBar(this);
		TitleBarHelper.setTitle(this, "攻略秘籍");
		currentUrl = url;
		pageTitle = title;
		// The only other differences from the 资讯评测 screen are this tag and the request URL, which
		// has no type parameter.
		pageTag = "gl";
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
