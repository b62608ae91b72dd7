/*
 * Item click handler for GameDetailFragment's news list that opens NgStrategyDetailsActivity with
 * the tapped article and the game's package name.
 */
package cn.com.valrerix.gamemaster.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.com.valrerix.gamemaster.api.entity.NgNews;
import cn.com.valrerix.gamemaster.ui.NgStrategyDetailsActivity;

final class NewsItemClickListener implements OnItemClickListener {
	final GameDetailFragment fragment;

	private NewsItemClickListener(GameDetailFragment fragment) {
		this.fragment = fragment;
	}

	NewsItemClickListener(GameDetailFragment fragment, byte ignored) {
		this(fragment);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent();
		// The list position goes straight to the adapter's getArticle, and the article object
		// itself is put in the intent, so it has to be a type an intent extra accepts.
		NgNews article = fragment.detailAdapter.getArticle(position);
		intent.putExtra("KEY_PACKAGE_NAME", fragment.packageName);
		intent.putExtra("NG_GAME_NEWS", article);
		intent.setClass(fragment.activity, NgStrategyDetailsActivity.class);
		fragment.activity.startActivity(intent);
	}
}
