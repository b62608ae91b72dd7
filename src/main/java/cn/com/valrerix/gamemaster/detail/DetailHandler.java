/*
 * Handler bound to the Looper of the thread that creates it. For code 1305271349 with an NgNews
 * payload it calls GameDetailFragment.showDetails with the item's content, last-modified value and
 * id. It drops every other message.
 */
package cn.com.valrerix.gamemaster.detail;

import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.gamemaster.api.entity.NgNews;

final class DetailHandler extends Handler {
    final GameDetailFragment owner;

    DetailHandler(GameDetailFragment gameDetailFragment) {
        this.owner = gameDetailFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1305271349:
                // A message with this code but any other payload is ignored.
                if (message.obj instanceof NgNews) {
                    NgNews ngNews = (NgNews) message.obj;
                    this.owner.showDetails(ngNews.getContent(), ngNews.getLastModified(), ngNews.getId());
                    return;
                }
                return;
            default:
                return;
        }
    }
}
