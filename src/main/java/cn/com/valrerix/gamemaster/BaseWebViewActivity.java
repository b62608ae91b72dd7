package cn.com.valrerix.gamemaster;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.com.valrerix.gamemaster.task.CollectCallback;
import cn.com.valrerix.gamemaster.task.CollectTask;
import cn.com.valrerix.gamemaster.util.StorageUtil;
import cn.com.valrerix.gamemaster.utils.AppConstants;
import cn.com.valrerix.gamemaster.utils.BottomBarUtils;
import cn.com.valrerix.gamemaster.utils.CollectDao;
import cn.com.valrerix.gamemaster.utils.ShareDialogHelper;
import cn.com.valrerix.gamemaster.utils.TitleBarHelper;

/**
 * A list of news pages (content_webview_layout) as CepingActivity shows a game's: links of the same
 * site open here, others in the browser; on a detail page the bottom bar steps back and forth,
 * shares and saves the page as a favourite of type pageTag. The subclass sets its layout, pageTitle,
 * currentUrl and pageTag, then calls initViews.
 */
public abstract class BaseWebViewActivity extends Activity {

	protected String pageTitle;

	protected String currentUrl;

	protected String pageTag;

	WebView webView;

	String title = "";

	protected void initViews() {
		webView = (WebView) findViewById(R.id.content_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		final String site = Uri.parse(currentUrl).getHost();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				currentUrl = url;
				TitleBarHelper.showLoading(BaseWebViewActivity.this);
				findViewById(R.id.content_bottom_layout).setVisibility(
						CepingActivity.isDetailPage(url) ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				TitleBarHelper.setRefreshListener(BaseWebViewActivity.this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						webView.reload();
					}
				});
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (site != null && site.equalsIgnoreCase(Uri.parse(url).getHost())) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				title = pageTitle.trim();
				CollectDao dao = new CollectDao();
				findViewById(R.id.bottom_collect_button).setClickable(!dao.isCollected(title));
				dao.close();
			}
		});
		BottomBarUtils.setPreviousListener(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					Toast.makeText(BaseWebViewActivity.this, "已经是第一页", Toast.LENGTH_SHORT).show();
				}
			}
		});
		BottomBarUtils.setNextListener(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoForward()) {
					webView.goForward();
				} else {
					Toast.makeText(BaseWebViewActivity.this, "已经是最后一页", Toast.LENGTH_SHORT).show();
				}
			}
		});
		BottomBarUtils.setShareListener(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareDialogHelper.show(BaseWebViewActivity.this, title, title + "\n" + currentUrl);
			}
		});
		BottomBarUtils.setCollectListener(this, new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				if (StorageUtil.isExternalStorageMounted()) {
					view.setClickable(false);
					String[] params = { currentUrl, "0", AppConstants.COLLECT_PATH, TextUtils.isEmpty(title) ? pageTitle : title, pageTag };
					new CollectTask(BaseWebViewActivity.this, new CollectCallback() {
						@Override
						public void showRlt(boolean result) {
							view.setClickable(!result);
						}
					}).execute(params);
				} else {
					Toast.makeText(BaseWebViewActivity.this, "无SD卡或未挂载", Toast.LENGTH_SHORT).show();
				}
			}
		});
		webView.loadUrl(currentUrl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
