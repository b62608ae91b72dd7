/*
 * Displays one guide news item. onCreate takes the NgNews passed under NG_GAME_NEWS and a package
 * name, sets the title, and turns on the loading state. It then starts a background loader:
 * GuideNewsTask when the network is available, GuideDetailsRunnable otherwise. Results come back
 * to the handler. For either source it clears loading, shows the first ten characters of the
 * result's last-modified text as the content title and loads the content as HTML, or it shows the
 * empty view when the content is null. Tapping the empty view retries the load.
 */
package cn.com.valrerix.gamemaster.ui;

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

public class NgGuideDetailsActivity extends SimpleActivity {

	Context context;

	/** 资讯编号 */
	long newsId;

	/** 资讯标题 */
	private String title;

	/**
	 * Message codes: 0 marks a result from the online task and 1 a result from the cache loader,
	 * and the handler treats both the same way.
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
					// Nothing is shown if createContentView has not yet created the view.
					if (contentView != null) {
						String content = message.getContent();
						if (content == null) {
							showEmptyView();
						} else {
							setLoading(false);
							// Keeps only the first 10 characters, and a value shorter than 10
							// throws StringIndexOutOfBoundsException.
							lastModified = message.getLastModified().substring(0, 10);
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
						if (content == null) {
							showEmptyView();
						} else {
							setLoading(false);
							lastModified = message.getLastModified().substring(0, 10);
							contentView.setTitle(lastModified);
							contentView.loadHtml(content);
						}
					}
				}
				break;
			// -1 means no item came back. Only the loading state is cleared and nothing is
			// displayed.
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
			@Override
			public void onClick(View v) {
				setLoading(true);
				// The retry always uses the online task, even if the first load came from the
				// cache.
				new Thread(new GuideNewsTask(NgGuideDetailsActivity.this, (byte) 0)).start();
			}
		});

		if (NetworkUtils.isNetworkAvailable(context)) {
			new Thread(new GuideNewsTask(NgGuideDetailsActivity.this, (byte) 0)).start();
		} else {
			new Thread(new GuideDetailsRunnable(this, (byte) 0)).start();
		}

		// Calling this after the thread starts is still in order: the handler was created on the
		// main thread, so its setLoading(false) runs only after onCreate returns.
		setLoading(true);

	}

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
