/*
 * Caches the views of one user row, so FreeFlowItemAdapter.getView can reuse an inflated row from
 * its tag.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class FreeFlowItemHolder {
	ImageView iconView;
	TextView nameView;
	TextView percentView;
	View badgeView;
	final FreeFlowItemAdapter owner;
	private FreeFlowItemHolder(FreeFlowItemAdapter adapter) {
		owner = adapter;
	}

	FreeFlowItemHolder(FreeFlowItemAdapter adapter, byte byte0) {
		this(adapter);
	}
}
