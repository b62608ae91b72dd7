/*
 * Runnable that fetches a channel's details, then its news list, from the StoreApi client on
 * whatever thread runs it, sending each result to GameNewsFragment's handler. It then stores every
 * news item through AttributeDao in the form LocalNewsLoader reads back. An ApiException,
 * ParseException or IOException ends the run and posts a NewsLoadedRunnable to the handler.
 */
package cn.com.valrerix.gamemaster.detail;

import cn.com.valrerix.gamemaster.api.StoreApi;
import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.api.entity.NgDetail;
import cn.com.valrerix.gamemaster.api.entity.NgNews;
import cn.com.valrerix.gamemaster.database.AttributeDao;
import cn.com.valrerix.gamemaster.modul.GameNews;
import cn.com.valrerix.gamemaster.network.exception.ApiException;

import java.io.IOException;
import java.util.List;

import org.apache.http.ParseException;

final class RemoteNewsLoader implements Runnable {
    final GameNewsFragment owner;

    private RemoteNewsLoader(GameNewsFragment gameNewsFragment) {
        this.owner = gameNewsFragment;
    }

    RemoteNewsLoader(GameNewsFragment gameNewsFragment, byte b) {
        this(gameNewsFragment);
    }

    @Override
    public final void run() {
        try {
            StoreApi client = ServiceHolder.getClient(this.owner.activity);
            NgDetail channelDetail = client.getChannelDetail(this.owner.channelId);
            // Details are sent before the news request, so the header can fill even if that
            // request fails; a null result sends nothing.
            if (channelDetail != null) {
                this.owner.handler.sendMessage(this.owner.handler.obtainMessage(1305271345, channelDetail));
            }
            List<NgNews> newsList = client.getNewsList(this.owner.channelId);
            // The empty case returns before any storage write, so this run stores nothing.
            if (newsList == null || newsList.isEmpty()) {
                this.owner.handler.sendEmptyMessage(-1);
                return;
            }
            // The handler receives this same list object, which becomes newsItems, while the loop
            // below keeps reading it.
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(1305271346, newsList));
            int size = newsList.size();
            for (int i = 0; i < size; i++) {
                // Mapping example: news id 7 is stored with id 7, title set to the package name,
                // url set to its title, date from last-modified, summary from content and tag from
                // source.
                GameNews gameNews = new GameNews();
                gameNews.setTitle(this.owner.packageName);
                gameNews.setId(newsList.get(i).getId());
                gameNews.setUrl(newsList.get(i).getTitle());
                gameNews.setDate(newsList.get(i).getLastModified());
                gameNews.setSummary(newsList.get(i).getContent());
                gameNews.setTag(newsList.get(i).getFrom());
                // Storage writes happen after the list was sent, so they do not delay the display.
                AttributeDao.syncTypeOneAttribute(this.owner.activity, gameNews);
            }
        } catch (ApiException e) {
            e.printStackTrace();
            // A failed news request still leaves any details message already sent.
            this.owner.handler.post(new NewsLoadedRunnable(this));
        } catch (ParseException e2) {
            // A ParseException is handled like the other failures.
            e2.printStackTrace();
            this.owner.handler.post(new NewsLoadedRunnable(this));
        } catch (IOException e3) {
            e3.printStackTrace();
            this.owner.handler.post(new NewsLoadedRunnable(this));
        }
    }
}
