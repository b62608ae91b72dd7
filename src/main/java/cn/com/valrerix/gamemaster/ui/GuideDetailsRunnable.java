/*
 * Reads one stored attribute row for the activity's package and news id, copies it into an NgNews
 * and posts it to the activity's handler as message 0. Nothing is sent when no row comes back.
 */
package cn.com.valrerix.gamemaster.ui;

import cn.com.valrerix.gamemaster.api.entity.NgNews;
import cn.com.valrerix.gamemaster.database.AttributeDao;
import cn.com.valrerix.gamemaster.modul.GameNews;

final class GuideDetailsRunnable implements Runnable {

	final NgGuideDetailsActivity activity;

	private GuideDetailsRunnable(NgGuideDetailsActivity synNgwsDetailActivity) {
		this.activity = synNgwsDetailActivity;
	}

	// The byte argument is unused; it only gives this constructor its own signature.
	GuideDetailsRunnable(NgGuideDetailsActivity synNgwsDetailActivity, byte ngwsDetailActivityTask) {
		this(synNgwsDetailActivity);
	}

	@Override
	public final void run() {
		GameNews gameNews = AttributeDao.getTypeOneAttribute(this.activity.context, this.activity.packageName, this.activity.newsId);
		if (gameNews != null) {
			NgNews news = new NgNews();
			// Each GameNews getter feeds a differently named NgNews setter: url to title, date to
			// last-modified, tag to from, author to content. Changing either side must keep this
			// pairing.
			news.setTitle(gameNews.getUrl());
			news.setLastModified(gameNews.getDate());
			news.setFrom(gameNews.getTag());
			news.setContent(gameNews.getAuthor());
			activity.handler.sendMessage(activity.handler.obtainMessage(0, news));
		}
	}
}
