/*
 * Tap handler on the region's empty text that shows loading and starts a new RemoteNewsLoader
 * thread. It does nothing until onCreateView has set both the region view and the activity.
 */
package cn.com.valrerix.gamemaster.detail;

import android.view.View;

final class NewsRefreshClickListener implements View.OnClickListener {
    final GameNewsFragment owner;

    NewsRefreshClickListener(GameNewsFragment gameNewsFragment) {
        this.owner = gameNewsFragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.regionContent != null && this.owner.activity != null) {
            this.owner.regionContent.showLoading();
            new Thread(new RemoteNewsLoader(this.owner, (byte) 0)).start();
        }
    }
}
