/*
 * Opens NgGuideDetailsActivity for a tapped news row, passing the package name and the tapped
 * NgNews as intent extras.
 */
package cn.com.valrerix.gamemaster.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.valrerix.gamemaster.api.entity.NgNews;
import cn.com.valrerix.gamemaster.ui.NgGuideDetailsActivity;

final class NewsItemClickListener2 implements AdapterView.OnItemClickListener {
    final GameNewsFragment owner;

    private NewsItemClickListener2(GameNewsFragment gameNewsFragment) {
        this.owner = gameNewsFragment;
    }

    NewsItemClickListener2(GameNewsFragment gameNewsFragment, byte b) {
        this(gameNewsFragment);
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Intent intent = new Intent();
        // The position indexes newsItems directly. putExtra compiles only because NgNews is
        // Serializable or Parcelable.
        NgNews ngNews = this.owner.newsItems.get(i);
        intent.putExtra("KEY_PACKAGE_NAME", this.owner.packageName);
        intent.putExtra("NG_GAME_NEWS", ngNews);
        intent.setClass(this.owner.activity, NgGuideDetailsActivity.class);
        this.owner.activity.startActivity(intent);
    }
}
