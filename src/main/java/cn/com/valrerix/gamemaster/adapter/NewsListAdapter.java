package cn.com.valrerix.gamemaster.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.api.entity.NgNews;
import cn.com.valrerix.gamemaster.database.AttributeDao;
import cn.com.valrerix.gamemaster.detail.GameDetailFragment;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.modul.GameNews;

import java.util.ArrayList;
import java.util.List;

/**
 * The net game's strategy articles, paged from the channel's news. Each article is kept in the
 * attribute table (type 2), which is what the list shows offline and what the article screen
 * reads first.
 */
public final class NewsListAdapter extends BaseLoaderAdapter {

	private List<NgNews> items = new ArrayList<NgNews>();
	final App game;
	final GameDetailFragment callback;
	int pageSize = 10;
	int pageIndex = 1;

	public NewsListAdapter(Context context, App game, GameDetailFragment callback) {
		super(context);
		this.game = game;
		this.callback = callback;
	}

	public final NgNews getArticle(int position) {
		return items.get(position);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getArticle(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ng_news_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.guite_title)).setText(items.get(position).getTitle());
		return convertView;
	}

	public final void clearNews() {
		items.clear();
		count = 0;
		notifyDataSetChanged();
	}

	@Override
	public final Object loadData() {
		return AttributeDao.getTypeTwoAttributes(context, game.getPackageName());
	}

	/**
	 * Offline: the stored articles; there are no more pages.
	 */
	@Override
	public final int computeCount(Object obj) {
		List<GameNews> stored = (List<GameNews>) obj;
		callback.setHasMore(false);
		items.clear();
		if (stored != null) {
			for (GameNews news : stored) {
				NgNews article = new NgNews();
				article.setId(news.getId());
				article.setTitle(news.getUrl());
				article.setLastModified(news.getDate());
				article.setFrom(news.getTag());
				article.setContent(news.getAuthor());
				items.add(article);
			}
		}
		callback.showPlaceholder(items.isEmpty());
		return items.size();
	}

	/**
	 * Requests the page after the rows already shown, off the UI thread.
	 */
	public final void loadMore() {
		pageIndex = 1 + count / pageSize;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<NgNews> page = ServiceHolder.getClient(context).getNewsPage(game.getChannelId(),
							pageSize, pageIndex);
					if (page == null || page.isEmpty()) {
						handler.sendEmptyMessage(-1);
						return;
					}
					for (NgNews article : page) {
						GameNews news = new GameNews();
						news.setId(article.getId());
						news.setTitle(game.getPackageName());
						news.setUrl(article.getTitle());
						news.setDate(article.getLastModified());
						news.setTag(article.getFrom());
						news.setAuthor(article.getContent());
						AttributeDao.syncTypeTwoAttribute(context, news);
					}
					handler.sendMessage(handler.obtainMessage(0, page));
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	/**
	 * 0 adds a page (a short one is the last; a lone article opens inline), -1 means nothing more came, 2 a failed request.
	 */
	final Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				List<NgNews> page = (List<NgNews>) msg.obj;
				items.addAll(page);
				count = items.size();
				notifyDataSetChanged();
				// A single article opens inline, as in the other article tabs.
				if (items.size() == 1) {
					callback.showDetails(items.get(0).getContent(), items.get(0).getLastModified(), items.get(0).getId());
				}
				if (page.size() < pageSize) {
					callback.setHasMore(false);
				}
				break;
			case -1:
				callback.setHasMore(false);
				if (items.isEmpty()) {
					callback.showPlaceholder(true);
				}
				break;
			case 2:
				callback.showLoadError();
				break;
			default:
				break;
			}
		}
	};
}
