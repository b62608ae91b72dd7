/*
 * Posted by RemoteNewsLoader to the fragment's handler after a failed load. It shows the
 * empty-state text only if no news is listed, then shows a toast either way.
 */
package cn.com.valrerix.gamemaster.detail;

import cn.com.valrerix.gamemaster.util.ToastHelper;

final class NewsLoadedRunnable implements Runnable {
    final RemoteNewsLoader owner;

    NewsLoadedRunnable(RemoteNewsLoader remoteNewsLoader) {
        this.owner = remoteNewsLoader;
    }

    @Override
    public final void run() {
        // A list already filled, e.g. from LocalNewsLoader, stays on screen instead.
        if (this.owner.owner.regionContent != null && this.owner.owner.newsItems.size() <= 0) {
            this.owner.owner.regionContent.showEmptyText();
        }
        ToastHelper.getInstance(this.owner.owner.activity).showToast(2131296323, 1);
    }
}
