package cn.com.valrerix.gamemaster;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links open in the same page.
 */
final class ShequWebViewClient extends WebViewClient {

	ShequWebViewClient(SheQuActivity activity) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
