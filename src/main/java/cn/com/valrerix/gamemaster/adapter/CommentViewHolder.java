/*
 * Holds one review row's title, summary and date views for CommentAdapter to reuse.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.widget.TextView;

final class CommentViewHolder {
	final CommentAdapter adapter;
	TextView titleView;
	TextView summaryView;
	TextView dateView;

	CommentViewHolder(CommentAdapter arg1) {
		this.adapter = arg1;
	}
}
