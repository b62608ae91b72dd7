/*
 * Runnable that fetches one news article's detail for GameDetailFragment, using the fragment's
 * newsId, and reports back through the fragment's handler. On success it first sends the article
 * to the handler, then saves its content into a GameNews record through AttributeDao. A null
 * result sends an empty -1 message. API, parse and I/O failures are printed and turned into a
 * posted call to showLoadError.
 */
package cn.com.valrerix.gamemaster.detail;

import android.os.Message;

import cn.com.valrerix.gamemaster.api.entity.NgNews;
import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.database.AttributeDao;
import cn.com.valrerix.gamemaster.modul.GameNews;
import cn.com.valrerix.gamemaster.network.exception.ApiException;

import java.io.IOException;

import org.apache.http.ParseException;

final class NewsLoadTask implements Runnable {
	final GameDetailFragment fragment;

	private NewsLoadTask(GameDetailFragment fragment) {
		this.fragment = fragment;
	}

	NewsLoadTask(GameDetailFragment fragment, byte ignored) {
		this(fragment);
	}

	@Override
	public final void run() {
		try {
			NgNews result = null;
			result = ServiceHolder.getClient(fragment.activity).getNewsDetail(fragment.newsId);
			if (result != null) {
				// The message is sent before the database write, so the handler can show the
				// article without waiting for the save.
				Message msg = fragment.handler.obtainMessage(1305271349, result);
				fragment.handler.sendMessage(msg);

				// The record stores the package name as title and the article content as author,
				// the same field GameStrategyFragment renders as HTML.
				GameNews gameNews = new GameNews();
				gameNews.setTitle(fragment.packageName);
				gameNews.setId(result.getId());
				gameNews.setAuthor(result.getContent());
				AttributeDao.updateAttributeContent(fragment.activity, gameNews);
			} else {
				fragment.handler.sendEmptyMessage(-1);
			}
		} catch (ApiException e) {
			e.printStackTrace();
			postLoadError();
		} catch (ParseException e) {
			e.printStackTrace();
			postLoadError();
		} catch (IOException e) {
			e.printStackTrace();
			postLoadError();
		}
	}

	// DetailHandler ignores what -1, so a failure shows the fragment's load error itself.
	private void postLoadError() {
		// Posting through the handler runs showLoadError on the handler's thread rather than on
		// the thread running this task.
		fragment.handler.post(new Runnable() {
			@Override
			public void run() {
				fragment.showLoadError();
			}
		});
	}
}
