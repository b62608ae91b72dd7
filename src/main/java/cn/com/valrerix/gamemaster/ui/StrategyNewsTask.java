/*
 * Fetches one strategy article from the news client and sends it to the detail screen as handler
 * message 1, or sends -1 when the client returns null. After a successful fetch, AttributeDao
 * stores the article content for this package and article id. API, parse and I/O failures are
 * printed and then posted to the handler, which runs onLoadFailed and shows a toast.
 */
package cn.com.valrerix.gamemaster.ui;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.api.entity.NgNews;
import cn.com.valrerix.gamemaster.database.AttributeDao;
import cn.com.valrerix.gamemaster.modul.GameNews;
import cn.com.valrerix.gamemaster.network.exception.ApiException;
import cn.com.valrerix.gamemaster.util.ToastHelper;

import java.io.IOException;

import org.apache.http.ParseException;

final class StrategyNewsTask implements Runnable {
		final NgStrategyDetailsActivity activity;

		private StrategyNewsTask(
				NgStrategyDetailsActivity ngStrategyDetailsActivity) {
			activity = ngStrategyDetailsActivity;

		}

		StrategyNewsTask(NgStrategyDetailsActivity ngStrategyDetailsActivity, byte ignored) {
			this(ngStrategyDetailsActivity);
		}

		@Override
		public final void run() {
			try {
				NgNews ngNews = ServiceHolder.getClient(activity.context).getNewsDetail(
						activity.newsId);
				if (ngNews != null) {
					// The screen gets the article before the cache update runs, so it does not
					// wait for the database.
					activity.handler.sendMessage(activity.handler.obtainMessage(1, ngNews));
					// GameNews only carries the values for updateAttributeContent: the title holds
					// the package name and the author holds the content.
					GameNews gameNews = new GameNews();
					gameNews.setTitle(activity.packageName);
					gameNews.setId(ngNews.getId());
					gameNews.setAuthor(ngNews.getContent());
					AttributeDao.updateAttributeContent(activity.context, gameNews);
				} else {
					// -1 tells the handler the client returned no article, and the cache is left
					// as it was.
					activity.handler.sendEmptyMessage(-1);
				}
			} catch (ApiException | ParseException e) {
				e.printStackTrace();
				// The failure steps are posted because they change the UI, which has to happen on
				// the handler's thread.
				activity.handler.post(new Runnable() {

					@Override
					public void run() {
						activity.onLoadFailed();
						ToastHelper.getInstance(activity.context).showToast(
								R.string.ng_get_news_fial, 1);

					}
				});
			} catch (IOException e) {
				// I/O errors get the same failed-load handling and toast as API and parse errors.
				e.printStackTrace();
				activity.handler.post(new Runnable() {

					@Override
					public void run() {
						activity.onLoadFailed();
						ToastHelper.getInstance(activity.context).showToast(
								R.string.ng_get_news_fial, 1);

					}
				});
			}
		}
	}
