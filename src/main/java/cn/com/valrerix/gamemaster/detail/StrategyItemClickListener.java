/*
 * Item click handler for GameStrategyFragment's list that opens StraAndEvalDetailsActivity for the
 * tapped article.
 */
package cn.com.valrerix.gamemaster.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.com.valrerix.gamemaster.modul.GameNews;
import cn.com.valrerix.gamemaster.ui.StraAndEvalDetailsActivity;

final class StrategyItemClickListener implements OnItemClickListener {
	final GameStrategyFragment fragment;

	private StrategyItemClickListener(GameStrategyFragment fragment) {
		this.fragment = fragment;
	}

	StrategyItemClickListener(GameStrategyFragment fragment, byte ignored) {
		this(fragment);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent();
		GameNews article = fragment.adapter.getArticle(position);
		// The article's author field supplies CONTENT, its date LAST_MODIFIED and its url
		// DETAILS_TITLE, the same author-as-body reading that showDetails uses; the game's package
		// name goes under GAME_PKG_NAME.
		String content = article.getAuthor();
		String lastModified = article.getDate();
		String detailsTitle = article.getUrl();
		intent.putExtra("CONTENT", content);
		intent.putExtra("LAST_MODIFIED", lastModified);
		intent.putExtra("DETAILS_TITLE", detailsTitle);
		intent.putExtra("GAME_PKG_NAME", fragment.packageName);
		intent.setClass(fragment.activity, StraAndEvalDetailsActivity.class);
		fragment.activity.startActivity(intent);
	}
}
