/*
 * Displays one strategy news item, with the same flow as the guide screen. onCreate reads the
 * NgNews under NG_GAME_NEWS and the package name, starts StrategyNewsTask when the network is
 * available or StrategyCacheLoader when it is not, and shows the loading state. The handler loads
 * the returned content as HTML, or shows the empty view when the content is null. The date used as
 * the content title is taken once in onCreate from the item passed in, not from the loaded result,
 * so both sources show the same date.
 */
package cn.com.valrerix.gamemaster.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import cn.com.valrerix.gamemaster.api.entity.NgNews;
import cn.com.valrerix.gamemaster.custorm.GameAccelerator;
import cn.com.valrerix.gamemaster.network.NetworkUtils;
import cn.com.valrerix.gamemaster.ui.widget.DetailsInfoContent;

public class NgStrategyDetailsActivity extends SimpleActivity {

	Context context;

	/** 资讯编号 */
	long newsId;

	/** 资讯标题 */
	private String title;

	/**
	 * Result codes posted by the loaders: 0 for online and 1 for cache, handled identically.
	 */
	private final int onlineSource = 0;

	private final int cacheSource = 1;

	DetailsInfoContent contentView;

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case onlineSource:
				if (msg.obj instanceof NgNews) {
					NgNews message = (NgNews) msg.obj;
					if (contentView != null) {
						String content = message.getContent();
						if (content == null)
							showEmptyView();
						else {
							setLoading(false);
							// lastModified was fixed in onCreate, so a newer date in the loaded
							// result is not shown.
							contentView.setTitle(lastModified);
							contentView.loadHtml(content);
						}
					}
				}
				break;
			case cacheSource:
				if (msg.obj instanceof NgNews) {
					NgNews message = (NgNews) msg.obj;
					if (contentView != null) {
						String content = message.getContent();
						if (content == null)
							showEmptyView();
						else {
							setLoading(false);
							contentView.setTitle(lastModified);
							contentView.loadHtml(content);
						}
					}
				}
				break;
			// No item came back: the loading state is cleared and the view is left as it was.
			case -1:
				setLoading(false);
				break;
			}

		}
	};

	String packageName;

	String lastModified;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Bundle bundle = getIntent().getExtras();
		NgNews news = bundle.getParcelable("NG_GAME_NEWS");

		packageName = bundle.getString("KEY_PACKAGE_NAME");
		newsId = news.getId();

		title = news.getTitle();
		// Keeps the first 10 characters. A null value or one shorter than 10 throws here, before
		// any view is wired.
		lastModified = news.getLastModified().substring(0, 10);
		if (title != null) {
			navBar.setTitle(title);
		}

		/** 左边返回按钮 */
		navBar.setBackClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		/** 隐藏子栏 */
		navBar.setSubBarVisibility(View.INVISIBLE);
		/** 启动加速过程 */
		showCtrlButton(new OnClickListener() {
			public void onClick(View v) {
				GameAccelerator accelerator = new GameAccelerator(context);
				accelerator.startAccelerate(packageName);
			}
		});
		/** 点击空白页重新加载详情 */
		setEmptyViewListener(new OnClickListener() {
			public void onClick(View v) {
				setLoading(true);
				// The retry always goes online, whichever loader ran first.
				new Thread(new StrategyNewsTask(NgStrategyDetailsActivity.this, (byte) 0)).start();
			}
		});

		if (NetworkUtils.isNetworkAvailable(context)) {
			new Thread(new StrategyNewsTask(NgStrategyDetailsActivity.this, (byte) 0)).start();
		} else {
			new Thread(new StrategyCacheLoader(this, (byte) 0)).start();
		}

		setLoading(true);

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected final View createContentView() {
		contentView = new DetailsInfoContent(this);
		return contentView;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
