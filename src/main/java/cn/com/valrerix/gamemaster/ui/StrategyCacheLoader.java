/*
 * Looks up the cached type-two attribute for the activity's package and news id. When one is
 * found, it converts it to an NgNews and sends it to the activity's handler as message 0.
 */
package cn.com.valrerix.gamemaster.ui;

import cn.com.valrerix.gamemaster.api.entity.NgNews;
import cn.com.valrerix.gamemaster.database.AttributeDao;
import cn.com.valrerix.gamemaster.modul.GameNews;

final class StrategyCacheLoader implements Runnable {
        final NgStrategyDetailsActivity activity;

		private StrategyCacheLoader(
				NgStrategyDetailsActivity ngStrategyDetailsActivity) {
			activity = ngStrategyDetailsActivity;

		}

		StrategyCacheLoader(NgStrategyDetailsActivity ngStrategyDetailsActivity, byte ignored) {
			this(ngStrategyDetailsActivity);
		}

		@Override
		public final void run() {
			GameNews gameNews = AttributeDao.getTypeTwoAttribute(
					activity.context, activity.packageName, activity.newsId);
			// On a cache miss no message is sent at all.
			if (gameNews != null) {
				// The fields are remapped from the cached GameNews: url becomes the title, date
				// becomes lastModified, tag becomes from, and author becomes the content.
				NgNews ngNews = new NgNews();
				ngNews.setTitle(gameNews.getUrl());
				ngNews.setLastModified(gameNews.getDate());
				ngNews.setFrom(gameNews.getTag());
				ngNews.setContent(gameNews.getAuthor());
				activity.handler
						.sendMessage(activity.handler.obtainMessage(0, ngNews));
			}
		}
	}
