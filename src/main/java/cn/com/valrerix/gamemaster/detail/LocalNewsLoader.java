/*
 * Runnable that reads stored news for the fragment's package through AttributeDao on whatever
 * thread runs it. It turns each GameNews into an NgNews and sends the list to the fragment's
 * handler under code 1305271348.
 */
package cn.com.valrerix.gamemaster.detail;

import cn.com.valrerix.gamemaster.api.entity.NgNews;
import cn.com.valrerix.gamemaster.database.AttributeDao;
import cn.com.valrerix.gamemaster.modul.GameNews;

import java.util.ArrayList;
import java.util.List;

final class LocalNewsLoader implements Runnable {
    final GameNewsFragment owner;

    private LocalNewsLoader(GameNewsFragment gameNewsFragment) {
        this.owner = gameNewsFragment;
    }

    LocalNewsLoader(GameNewsFragment gameNewsFragment, byte b) {
        this(gameNewsFragment);
    }

    @Override
    public final void run() {
        List<GameNews> typeOneAttributes = AttributeDao.getTypeOneAttributes(this.owner.activity, this.owner.packageName);
        // A null or empty result sends nothing, leaving the list and loading indicator as they
        // were.
        if (typeOneAttributes != null && !typeOneAttributes.isEmpty()) {
            List arrayList = new ArrayList();
            for (GameNews gameNews : typeOneAttributes) {
                NgNews ngNews = new NgNews();
                // The stored url is read back as the title, because RemoteNewsLoader writes each
                // news title into url. Only title and id are filled.
                ngNews.setTitle(gameNews.getUrl());
                ngNews.setId(gameNews.getId());
                arrayList.add(ngNews);
            }
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(1305271348, arrayList));
        }
    }
}
