package cn.com.valrerix.gamemaster;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.model.CollectItem;
import cn.com.valrerix.gamemaster.utils.BottomBarUtils;
import cn.com.valrerix.gamemaster.utils.Logger;
import cn.com.valrerix.gamemaster.utils.TitleBarHelper;

import java.io.File;

public class CollectDetailActivity extends Activity implements OnClickListener {

	WebView webView;

	TextView titleView;

	CollectItem collectItem;

	/**
	 * Wired to the bottom bar's previous button, so going back closes this screen.
	 */
	private View.OnClickListener backListener = new View.OnClickListener() {

		public void onClick(View view) {
			finish();
		}
	};

	// Shows the title and the saved html page of the current item
	private void showDetail() {
		// Uses only collectItem, so each call reloads the same saved file.
		Logger.debug("CollectDetailActivity", "当前的id：" + collectItem.getGid());
		String title = collectItem.getTitle();
		TitleBarHelper.setTitle(this, title.length() > 6 ? title.substring(0, 5) : title);
		titleView.setText(collectItem.getTitle());
		webView = (WebView) findViewById(R.id.collect_detail_layout_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVisibility(View.VISIBLE);
		String html = "file://" + collectItem.getPath() + File.separator
				+ collectItem.getTitle() + ".html";
		Logger.debug("CollectDetailActivity", "html:" + html);
		webView.loadUrl(html);
	}

	@Override
	public void onClick(View v) {
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_detail_layout);
		collectItem = (CollectItem) getIntent().getExtras().getSerializable("model");
		TitleBarHelper.init(this);
		String title = collectItem.getTitle();
		// Titles longer than six characters show only their first five: "ABCDEFG" shows "ABCDE",
		// while a six-character title shows in full.
		if (title.length() > 6) {
			TitleBarHelper.setTitle(this, title.substring(0, 5));
		} else {
			TitleBarHelper.setTitle(this, title);
		}
		titleView = (TextView) findViewById(R.id.collect_detail_title);
		// Always shown pressed, since anything opened here is already saved.
		findViewById(R.id.bottom_collect_button).setBackgroundResource(
				R.drawable.collect_press);
		titleView.setText(collectItem.getTitle());
		BottomBarUtils.setNextListener(this, nextListener);
		BottomBarUtils.setPreviousListener(this, backListener);
		// A null share listener is passed for the share button.
		BottomBarUtils.setShareListener(this, null);
		webView = (WebView) findViewById(R.id.collect_detail_layout_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setVisibility(View.VISIBLE);
		String html = "file://" + collectItem.getPath() + File.separator
				+ collectItem.getTitle() + ".html";
		Logger.debug("CollectDetailActivity", "html:" + html);
		webView.loadUrl(html);
	}

	private View.OnClickListener nextListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showDetail();
		}
	};
}
