/*
 * Opens StraAndEvalDetailsActivity for a clicked row, passing that row's GameNews fields and the
 * fragment's package name as extras. The click position is passed directly to the adapter's
 * getComment.
 */
package cn.com.valrerix.gamemaster.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.valrerix.gamemaster.modul.GameNews;
import cn.com.valrerix.gamemaster.ui.StraAndEvalDetailsActivity;

final class StraItemClickListener implements AdapterView.OnItemClickListener{

	final StraAndEvalFragment owner;
	
	StraItemClickListener(StraAndEvalFragment owner) {
		this.owner=owner;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		GameNews news = owner.adapter.getComment(position);
		// Author goes out as CONTENT, date as LAST_MODIFIED and URL as DETAILS_TITLE.
		// StraAndEvalFragment.showDetails reads author and date the same way.
		String content = news.getAuthor();
		String lastModified = news.getDate();
		String title = news.getUrl();
		intent.putExtra("CONTENT", content);
		intent.putExtra("LAST_MODIFIED", lastModified);
		intent.putExtra("DETAILS_TITLE", title);
		intent.putExtra("GAME_PKG_NAME", owner.packageName);
		intent.setClass(owner.activity, StraAndEvalDetailsActivity.class);
		owner.activity.startActivity(intent);
	}

}
