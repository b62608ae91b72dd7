/*
 * Applies results from GameNewsFragment's loader threads to its views on this handler's thread,
 * choosing by message.what. Codes 1305271346 (remote list) and 1305271348 (stored list) both
 * replace newsItems. -1 means the remote list was empty, 1305271345 fills the channel header, and
 * 1305271347 applies a submitted score.
 */
package cn.com.valrerix.gamemaster.detail;

import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.gamemaster.api.entity.NgDetail;
import cn.com.valrerix.gamemaster.util.PreferenceStore;
import cn.com.valrerix.gamemaster.util.ToastHelper;

import java.util.List;

final class NewsHandler extends Handler {
    final GameNewsFragment owner;

    NewsHandler(GameNewsFragment gameNewsFragment) {
        this.owner = gameNewsFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1305271346:
                this.owner.regionContent.hideLoading();
                // The sent list object itself becomes newsItems, which the adapter reads on
                // refresh.
                this.owner.newsItems = (List) message.obj;
                this.owner.newsAdapter.notifyDataSetChanged();
                return;
            case 1305271348:
                this.owner.regionContent.hideLoading();
                this.owner.newsItems = (List) message.obj;
                this.owner.newsAdapter.notifyDataSetChanged();
                return;
            case -1:
                this.owner.regionContent.hideLoading();
                // newsItems is left untouched, so a list already shown from local storage stays
                // visible.
                this.owner.regionContent.styleEmptyText();
                return;
            case 1305271345:
                NgDetail ngDetail = (NgDetail) message.obj;
                // Getters feed differently named setters: score to count, category to code, status
                // to date, last-modified to description. The size line shows the game's
                // versionName.
                this.owner.regionContent.setCountText(ngDetail.getScore());
                this.owner.regionContent.setCodeText(ngDetail.getCategory());
                this.owner.regionContent.setDateText(ngDetail.getStatus());
                this.owner.regionContent.setDescText(ngDetail.getLastModified());
                this.owner.regionContent.setSizeText(this.owner.versionName);
                return;
            case 1305271347:
                if (message != null) {
                    // The object returned by addChannelScore becomes the count text. The
                    // preference written next makes ReputationButtonListener refuse further
                    // scoring for this channel.
                    this.owner.regionContent.setCountText((String) message.obj);
                    ToastHelper.getInstance(this.owner.activity).showToast(2131296410);
                    PreferenceStore.getInstance(this.owner.activity).putBoolean(GameNewsFragment.reputationKey(this.owner.channelId), true);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
