/*
 * Hosts a community page in a WebView below the shared title bar, with JavaScript on and a custom
 * client set before the first load, and makes Back walk the page history before closing the
 * screen.
 */
package cn.com.valrerix.gamemaster;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.com.valrerix.gamemaster.utils.TitleBarHelper;

import com.umeng.a.a;

public class SheQuActivity extends Activity {

	private WebView webView;
	private WebSettings webSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shequ_layout);
		TitleBarHelper.initTitleBar(this);
		TitleBarHelper.setTitle(this, "游戏社区");
		webView = (WebView) findViewById(R.id.strategy_webview);
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Overview mode starts pages zoomed out so their full width fits the view.
		webSettings.setLoadWithOverviewMode(true);

		// Set before loadUrl so the first page load already goes through this client.
		ShequWebViewClient client = new ShequWebViewClient(this);
		webView.setWebViewClient(client);

		webView.loadUrl("http://www.baidu.com");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) // 表示按返回键
		{
			webView.goBack(); // 后退

			return true; // 已处理

		} else {

			// When no page history exists, Back finishes the activity and
			// is reported as handled.
			if(keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()){
				finish();
				return true;
			}					
		}

		// Reached for every non-Back key.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// super.onPause and super.onResume must be called; Android throws if a lifecycle override
		// skips them.
		super.onPause();
		a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		a.b(this);
	}

}
