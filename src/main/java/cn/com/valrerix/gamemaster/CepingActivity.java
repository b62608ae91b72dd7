/*
 * Shows a game's review pages from the site in a WebView and lets the user page through them,
 * share the current page and save it as a favorite. onCreate sets up the WebView and loads the
 * game's index page. The WebViewClient records the current URL and shows the bottom bar only on
 * detail pages. When a page finishes, it injects script that passes the page HTML to
 * InJavaScriptLocalObj, which sets the share summary. Pages call the pageChange bridge to set
 * nextUrl and previousUrl, which the next and previous buttons load. Page completion, progress
 * past 35 and a 20-second timer can each post message 0 to handler, which installs the title bar's
 * refresh action.
 */
package cn.com.valrerix.gamemaster;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.e;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.com.valrerix.gamemaster.task.CollectCallback;
import cn.com.valrerix.gamemaster.task.CollectTask;
import cn.com.valrerix.gamemaster.utils.AppConstants;
import cn.com.valrerix.gamemaster.utils.BottomBarUtils;
import cn.com.valrerix.gamemaster.utils.CollectDao;
import cn.com.valrerix.gamemaster.utils.Logger;
import cn.com.valrerix.gamemaster.util.StorageUtil;
import cn.com.valrerix.gamemaster.utils.ShareDialogHelper;
import cn.com.valrerix.gamemaster.utils.ShareImageUtils;
import cn.com.valrerix.gamemaster.utils.ShareUtils;
import cn.com.valrerix.gamemaster.utils.TitleBarHelper;

public class CepingActivity extends Activity implements OnClickListener {

	/**
	 * Absolute URLs of the adjacent pages, set by the page through the pageChange bridge; an empty
	 * string means there is no such page, and the paging buttons then show a toast instead of
	 * loading.
	 */
	String nextUrl;

	String previousUrl;

	int gameId;

	WebView webView;

	/**
	 * Milliseconds after a page starts before the timer checks whether it is still loading: 20 *
	 * 1000 = 20000.
	 */
	long loadTimeout = 20 * 1000;

	private String packageName;

	private Button shareButton;

	String currentUrl;

	LinearLayout bottomLayout;

	/**
	 * Set in onCreate and used as the context for toasts, BottomBarUtils and CollectTask.
	 */
	static Activity currentActivity;

	/**
	 * Both start empty, so a share before any title arrives sends empty text; onReceivedTitle
	 * fills them, and showSource may later replace summary.
	 */
	String summary = "";

	String title = "";

	RelativeLayout noticeLayout;

	/**
	 * Only read here, so it keeps its default of 0 unless something else assigns it.
	 */
	long lastProgressTime;

	/**
	 * Matches "detail" anywhere in the URL, so ".../detail/12" returns true and shows the bottom
	 * bar.
	 */
	public static boolean isDetailPage(String url) {
		if (url.contains("detail")) {
			return true;
		}
		return false;
	}

	/**
	 * Compares hosts case-insensitively; a null URL, or one with no host such as a bare path,
	 * counts as off-site.
	 */
	private static boolean isSiteUrl(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse("http://game.example/").getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_share_button:
			e instance = ShareUtils.getApi(this);
			// The branch depends only on what a() returns: when true, the page is shared through
			// ShareUtils with an image; otherwise a dialog shows the summary and the URL on
			// separate lines.
			if (instance.a()) {
				Bitmap bitmap = ShareImageUtils.getShareImage(this);
				ShareUtils.share(this, instance, currentUrl, bitmap, summary,
						summary);
			} else {
				StringBuffer buffer = new StringBuffer();
				buffer.append(summary).append("\n");
				buffer.append(currentUrl);
				ShareDialogHelper.show(this, title, buffer.toString());
			}
			break;
		default:
			break;
		}
	}

	private WebSettings webSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingce_layout);
		currentActivity = this;
		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		// Expects a "name" extra. Names longer than three characters are cut, so "ABCDE" becomes
		// "ABC" plus the ellipsis suffix.
		if (name.length() > 3) {
			TitleBarHelper.setTitle(this, name.substring(0, 3) + "...测评");
		} else {
			TitleBarHelper.setTitle(this, name + "游戏测评");
		}
		TitleBarHelper.init(this);
		packageName = intent.getStringExtra("package_name");
		// The id goes into the index URL and into the favorite record; 0 is used when the extra is
		// missing.
		gameId = intent.getIntExtra("gid", 0);
		shareButton = (Button) findViewById(R.id.bottom_share_button);
		shareButton.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.pingce_webview);
		bottomLayout = (LinearLayout) findViewById(R.id.ceping_bottom_layout);
		noticeLayout = (RelativeLayout) findViewById(R.id.ping_ce_notilayout);
		webSettings = webView.getSettings();
		// Script is needed both for the page's pageChange calls and for the injected showSource
		// call.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		String appCacheDir = AppConstants.CACHE_PATH + File.separator;
		webSettings.setAppCachePath(appCacheDir);
		webSettings.setLoadWithOverviewMode(true);
		// The client and the "local_obj" bridge are registered before loadUrl, so the first page
		// already gets both.
		webView.setWebViewClient(webViewClient);
		webView.addJavascriptInterface(new InJavaScriptLocalObj(this),
				"local_obj");
		webView.loadUrl("http://game.example/gameMaster/index/game_id/" + gameId + "/type/2");
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// A message is sent only when more than 500 ms have passed since lastProgressTime
				// and progress exceeds 35; progress 40 then sends message 0.
				long secSpare = System.currentTimeMillis() - lastProgressTime;
				if (secSpare > 500 && newProgress > 35) {
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String iTitle) {
				super.onReceivedTitle(view, iTitle);
				Logger.debug("CepingActivity", "title====>" + iTitle);
				// The trimmed page title doubles as the first summary and as the key for the
				// favorite lookup. A saved title shows the pressed background and makes the button
				// unclickable, so it cannot be saved twice.
				title = iTitle;
				title = title.trim();
				summary = title;
				CollectDao dao = new CollectDao();
				boolean isFavorite = dao.isCollected(title);
				Button favorateButton = (Button) findViewById(R.id.bottom_collect_button);
				if (isFavorite) {
					favorateButton.setBackgroundResource(R.drawable.collect_press);
					favorateButton.setClickable(false);
				} else {
					favorateButton
							.setBackgroundResource(R.drawable.collect_selector);
					favorateButton.setClickable(true);
				}
				dao.close();
			}

		});
		// Exposed to page script as "StrategyActivity"; pages call pageChange with site-relative
		// paths for the previous and next pages.
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void pageChange(final String preUrl, final String nextUrl) {
				if (TextUtils.isEmpty(nextUrl)) {
					CepingActivity.this.nextUrl = "";
				} else {
					CepingActivity.this.nextUrl = nextUrl;
					String domainUrl = "http://game.example/".substring(0, 19);
					CepingActivity.this.nextUrl = domainUrl
							+ CepingActivity.this.nextUrl;
				}
				if (TextUtils.isEmpty(preUrl)) {
					CepingActivity.this.previousUrl = "";
				} else {
					CepingActivity.this.previousUrl = preUrl;
					String domainUrl = "http://game.example/".substring(0, 19);
					CepingActivity.this.previousUrl = domainUrl
							+ CepingActivity.this.previousUrl;
				}
				Logger.debug("攻略", "preUrl:" + previousUrl);
				Logger.debug("攻略", "nextUrl:" + CepingActivity.this.nextUrl);
			}
		}, "StrategyActivity");
		// Here the favorite is looked up by the intent's name, not the page title. The collect
		// listener is attached only when no match is found, so an already saved name leaves the
		// button without a handler.
		CollectDao dao = new CollectDao();
		boolean isFavorite = dao.isCollected(name);
		dao.close();
		if (isFavorite) {
			findViewById(R.id.bottom_collect_button).setBackgroundResource(
					R.drawable.collect_press);
		} else {
			BottomBarUtils.setCollectListener(currentActivity, collectClickListener);
		}
		BottomBarUtils.setNextListener(currentActivity, nextPageListener);
		BottomBarUtils.setPreviousListener(currentActivity, previousPageListener);
	}

	private WebViewClient webViewClient = new WebViewClient() {
		// Holds the timer of the load in progress; each start or finish cancels the previous one
		// so an old timeout cannot fire for a newer page.
		Timer timer;

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (this.timer != null) {
				this.timer.cancel();
				this.timer.purge();
			}

			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
			// Runs after the page is done so that outerHTML holds the whole document. showSource
			// then derives the summary from it.
			view.loadUrl("javascript:window.local_obj.showSource(document.documentElement.outerHTML)");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Logger.debug("CepingActivity", "当前url:" + url);
			TitleBarHelper.showLoading(CepingActivity.this);
			noticeLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			if (this.timer != null) {
				this.timer.cancel();
				this.timer.purge();
			}
			// A fresh Timer is needed because a cancelled one cannot schedule again.
			final Timer loadTimer = new Timer();
			this.timer = loadTimer;
			// Stops the loading state if the page is still incomplete after the timeout
			this.timer.schedule(new TimerTask() {
				@Override
				public void run() {
					loadTimer.cancel();
					// The TimerTask runs on the timer's thread, so the WebView progress check is
					// posted to handler, which runs it on the thread that created the activity.
					handler.post(new Runnable() {
						public void run() {
					if (webView.getProgress() < 100) {
						Message msg = new Message();
						msg.what = 0;
						handler.sendMessage(msg);
					}
						}
					});
				}

			}, loadTimeout);
			// Stores the URL being loaded, which share and collect use.
			currentUrl = url;
			if (isDetailPage(url)) {
				bottomLayout.setVisibility(View.VISIBLE);

			} else {
				bottomLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// A load error swaps the WebView for the notice layout; the next onPageStarted swaps
			// them back.
			noticeLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Site links load inside this WebView. Any other URL goes to whichever app handles
			// ACTION_VIEW, and is only logged when none exists.
			if (isSiteUrl(url)) {
				view.loadUrl(url);
			} else {
				try {
					CepingActivity.this.startActivity(new Intent(
							Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException ex) {
					Logger.debug("CepingActivity", "无法打开url:" + url);
				}
			}
			// Returning true in both branches means the WebView never loads a clicked URL on its
			// own.
			return true;
		}

	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			// Only message 0 is handled. It replaces the title bar's refresh action with one that
			// re-checks the favorite state by title and then reloads the page.
			switch (msg.what) {
			case 0:
				TitleBarHelper.setRefreshListener(CepingActivity.this,
						new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								CollectDao dao = new CollectDao();
								boolean isFavorite = dao.isCollected(title);
								Button favorateButton = (Button) findViewById(R.id.bottom_collect_button);
								if (isFavorite) {
									favorateButton.setBackgroundResource(R.drawable.collect_press);
									favorateButton.setClickable(false);
								} else {
									favorateButton
											.setBackgroundResource(R.drawable.collect_selector);
									favorateButton.setClickable(true);
								}
								dao.close();
								webView.reload();
							}
						});
				break;
			default:
				break;
			}
		}

	};

	private View.OnClickListener nextPageListener = new OnClickListener() {
		public void onClick(View v) {
			// nextUrl is null until the first pageChange call, and TextUtils.isEmpty treats null
			// like "".
			if (!TextUtils.isEmpty(nextUrl)) {
				Logger.debug("攻略", "下一页的url：" + nextUrl);
				webView.loadUrl(nextUrl);
			} else {
				Toast.makeText(currentActivity, "已经是最后一页", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	private OnClickListener previousPageListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!TextUtils.isEmpty(previousUrl)) {
				webView.loadUrl(previousUrl);
				Logger.debug("攻略", "上一页的url：" + previousUrl);
			} else {
				Toast.makeText(currentActivity, "已经是第一页", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};
	private View.OnClickListener collectClickListener = new OnClickListener() {

		@Override
		public void onClick(final View view) {
			// Saving needs mounted external storage; otherwise a toast is shown and nothing is
			// saved.
			if (StorageUtil.isExternalStorageMounted()) {
				// Disabled until the task reports back, so repeated taps cannot start a second
				// save.
				view.setClickable(false);
				// Task arguments in order: page URL, game id as text, target folder, page title
				// and the type tag "cp".
				String[] str = { currentUrl, gameId + "", AppConstants.COLLECT_PATH, title, "cp" };
				new CollectTask(currentActivity, new CollectCallback() {

					@Override
					public void showRlt(boolean result) {
						// On success the button keeps the pressed look and stays unclickable; on
						// failure only clickability is restored.
						if (result) {
							findViewById(R.id.bottom_collect_button)
									.setBackgroundResource(
											R.drawable.collect_press);
						} else {
							view.setClickable(true);
						}
					}
				}).execute(str);
			} else {
				Toast.makeText(currentActivity, "无SD卡或未挂载",
						Toast.LENGTH_SHORT).show();
			}
		}

	};

	@Override
	protected void onPause() {
		super.onPause();
		// Reports the pause and resume to the Umeng analytics agent, paired with onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Called by the injected script through the "local_obj" name. It writes the summary straight
	 * into the activity's field.
	 */
	static final class InJavaScriptLocalObj {

		final CepingActivity activity;

		InJavaScriptLocalObj(CepingActivity activity){
			this.activity=activity;
		}

		// Takes the text of the first paragraph as the share summary
		@JavascriptInterface
		public final void showSource(String html) {
			Logger.info("HTML", html);
			// Only the first "<p" and the first "</p>" are used; if either is missing, summary
			// keeps its current value.
			int x=html.indexOf("<p");
			int y=html.indexOf("</p>");
			if (x!=-1&&y!=-1) {
				// Adds the four characters of "</p>" so the cut includes the closing tag the
				// pattern needs.
				y+=4;
				String pContent=html.substring(x, y);
				// The lazy groups take the first paragraph's inner text, and then the first span's
				// inner text if there is one: "<p class=a><span>Hi</span></p>" yields "Hi".
				// Because "." does not match line breaks, text that spans lines does not match and
				// summary is left as it was.
				Pattern pPattern=Pattern.compile("<p.*?>(.*?)</p>");
				Matcher matcher=pPattern.matcher(pContent);
				if (matcher.find()) {
					pContent=matcher.group(1);
					Pattern spanPatternPattern=Pattern.compile("<span.*?>(.*?)</span>");
					Matcher spanMatcher=spanPatternPattern.matcher(pContent);
					if (spanMatcher.find()) {
						pContent=spanMatcher.group(1);
						// Text over 30 characters keeps its first 30 plus "...", so 45 characters
						// become 33.
						if (pContent.length()>30) {
							activity.summary = pContent.substring(0, 30) + "...";
						}else{
							activity.summary = pContent;
						}
					}else{
						if (pContent.length()>30) {
							activity.summary = pContent.substring(0, 30) + "...";
						}else{
							activity.summary = pContent;
						}
					}
					Logger.info("debug", "要分享的内容:"+pContent);
				}
			}
		}
	}

}
