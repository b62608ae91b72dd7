/*
 * Fetches one guide article from the news client and hands it to the detail screen as handler
 * message 1, or sends -1 when the client returns null. After a successful fetch, it stores the
 * article's HTML in the attribute table row for this package, type 1 and the article's id. API,
 * parse and I/O failures are printed, then posted to the handler, which runs onLoadFailed and
 * shows a toast. All UI work goes through activity.handler, so run() itself touches no view.
 */
package cn.com.valrerix.gamemaster.ui;

import android.content.ContentValues;
import android.content.Context;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.api.entity.NgNews;
import cn.com.valrerix.gamemaster.db.resolver.SafeContentResolver;
import cn.com.valrerix.gamemaster.db.schema.AttributeTable;
import cn.com.valrerix.gamemaster.modul.GameNews;
import cn.com.valrerix.gamemaster.network.exception.ApiException;
import cn.com.valrerix.gamemaster.util.ToastHelper;

import java.io.IOException;

import org.apache.http.ParseException;

final class GuideNewsTask implements Runnable {
        final NgGuideDetailsActivity activity;

		private GuideNewsTask(
				NgGuideDetailsActivity guideDetailsActivity) {
			activity = guideDetailsActivity;
		}

		/**
		 * The byte argument is ignored; it only gives this package-visible constructor a different
		 * signature from the private one.
		 */
		GuideNewsTask(NgGuideDetailsActivity guideDetailsActivity, byte ignored) {
			this(guideDetailsActivity);
		}

		@Override
		public final void run() {
			try {
				NgNews ngNews = ServiceHolder.getClient(activity.context).getNewsDetail(
						activity.newsId);
				if (ngNews != null) {
					// The screen gets the article before the database write starts, so a slow
					// write does not hold up the display.
					activity.handler.sendMessage(activity.handler.obtainMessage(1, ngNews));
					// GameNews only carries the values here: its title holds the package name, its
					// id holds the article id, and its author holds the HTML content.
					GameNews gameNews = new GameNews();
					gameNews.setTitle(activity.packageName);
					gameNews.setId(ngNews.getId());
					gameNews.setAuthor(ngNews.getContent());
					Context context = activity.context;
					// selection: package name, attribute type 1, attribute id
					String[] selectionArgs = { gameNews.getTitle(),
							String.valueOf(1), String.valueOf(gameNews.getId()) };
					ContentValues values = new ContentValues();
					values.put("CONTENT_HTML", gameNews.getAuthor());
					// This is an update with a three-part selection, so only a row that already
					// matches the package, type 1 and the article id gets the new CONTENT_HTML.
					SafeContentResolver.update(context, context
							.getContentResolver(), AttributeTable.CONTENT_URI,
							values,
							"PACKAGE_NAME=? and ATTRIBUTE_TYPE=? and ATTRIBUTE_ID=?",
							selectionArgs);
				} else {
					// The handler reads -1 as the client returning no article; nothing is written
					// to the database.
					activity.handler.sendEmptyMessage(-1);
				}
			} catch (ApiException | ParseException e) {
				e.printStackTrace();
				// The failure steps are posted because onLoadFailed and the toast change the UI,
				// which has to happen on the handler's thread.
				activity.handler.post(new Runnable() {

					@Override
					public void run() {
						activity.onLoadFailed();
						ToastHelper.getInstance(activity.context).showToast(
								R.string.ng_get_news_fial, 1);

					}
				});
			} catch (IOException e) {
				// I/O errors get the same handling as API and parse errors: a failed load and the
				// same toast.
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
