/*
 * Row holder that NewsAdapter keeps in each inflated row's tag, so the title TextView is found
 * once per row.
 */
package cn.com.valrerix.gamemaster.detail;

import android.widget.TextView;

final class NewsViewHolder {
    final GameNewsFragment owner;
    TextView titleView;

    private NewsViewHolder(GameNewsFragment gameNewsFragment) {
        this.owner = gameNewsFragment;
    }

    NewsViewHolder(GameNewsFragment gameNewsFragment, byte b) {
        this(gameNewsFragment);
    }
}
