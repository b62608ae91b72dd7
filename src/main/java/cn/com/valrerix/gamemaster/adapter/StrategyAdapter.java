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
import cn.com.valrerix.gamemaster.api.entity.Evaluation;
import cn.com.valrerix.gamemaster.api.entity.StrategyList;
import cn.com.valrerix.gamemaster.database.AttributeDao;
import cn.com.valrerix.gamemaster.detail.GameStrategyFragment;
import cn.com.valrerix.gamemaster.modul.GameNews;
import cn.com.valrerix.gamemaster.util.DateUtils;
import cn.com.valrerix.gamemaster.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏的攻略列表. Pages strategies from the server and keeps each one in the attribute table (type
 * 2), which is what the list shows offline.
 */
public final class StrategyAdapter extends BaseLoaderAdapter {

	private List<GameNews> items = new ArrayList<GameNews>();
	final String packageName;
	final GameStrategyFragment callback;
	int pageSize = 10;
	int pageIndex = 1;

	public StrategyAdapter(Context context, String packageName, GameStrategyFragment callback) {
		super(context);
		this.packageName = packageName;
		this.callback = callback;
	}

	public final GameNews getArticle(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, null);
		}
		GameNews news = items.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(news.getUrl());
		((TextView) convertView.findViewById(R.id.summary)).setText(news.getSummary());
		((TextView) convertView.findViewById(R.id.date)).setText(news.getDate());
		return convertView;
	}

	@Override
	public final Object loadData() {
		return AttributeDao.getTypeTwoAttributes(context, packageName);
	}

	/**
	 * Offline: the stored strategies. A single one opens as the article.
	 */
	@Override
	public final int computeCount(Object obj) {
		List<GameNews> stored = (List<GameNews>) obj;
		callback.disableLoadMore();
		if (stored != null && !stored.isEmpty()) {
			if (stored.size() == 1) {
				callback.showDetails(stored.get(0));
				return 0;
			} else {
				items = stored;
				return stored.size();
			}
		}
		callback.showLoadError();
		return 0;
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
					StrategyList page = ServiceHolder.getService(context).getStrategies(packageName,
							pageIndex, pageSize);
					List<Evaluation> strategies = page == null ? null : page.getStrategies();
					if (strategies == null || strategies.isEmpty()) {
						handler.sendEmptyMessage(-1);
						return;
					}
					List<GameNews> news = new ArrayList<GameNews>();
					for (Evaluation strategy : strategies) {
						GameNews item = new GameNews();
						item.setId(strategy.getId());
						item.setTitle(packageName);
						item.setUrl(strategy.getTitle());
						item.setDate(DateUtils.formatTime(strategy.getLastModified() * 1000L, "yyyy-MM-dd"));
						String content = TextUtil.stripCustomTags(strategy.getContent());
						item.setAuthor(content);
						String summary = TextUtil.stripHtml(content).replaceAll("\\s*|\t|\r|\n", "");
						if (summary.length() > 250) {
							summary = summary.substring(0, 250);
						}
						item.setSummary(summary);
						news.add(item);
						AttributeDao.syncTypeTwoAttribute(context, item);
					}
					handler.sendMessage(handler.obtainMessage(0, news));
					if (strategies.size() < pageSize) {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	/**
	 * 0 adds a page, 1 marks the last page, -1 means nothing more came, 2 a failed request.
	 */
	final Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				items.addAll((List<GameNews>) msg.obj);
				if (items.size() == 1) {
					callback.showDetails(items.get(0));
				} else {
					count = items.size();
					notifyDataSetChanged();
				}
				break;
			case 1:
			case -1:
				callback.disableLoadMore();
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
