/*
 * Handles taps on a row's delete button and star icon for the row at position, which
 * HackAdapter.getView resets on every bind.
 */
package cn.com.valrerix.gamemaster.gamehack;

import android.view.View;
import android.widget.ImageView;

import cn.com.valrerix.gamemaster.R;

final class ItemClickListener implements View.OnClickListener {
	int position;
	
	final HackAdapter adapter;
	
	ItemClickListener(HackAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		HackItem item = (HackItem) this.adapter.getItem(this.position);
		switch (v.getId()) {
		case R.id.delete:
			if (this.adapter.selectionListener != null) {
				// The listener hears the id before the row leaves the adapter; if no listener is
				// set, nothing is removed.
				this.adapter.selectionListener.onRemove(item.id);
				this.adapter.removeItem(this.position);
			}
			break;
		case R.id.icon:
			if (this.adapter.selectionListener != null) {
				// Taps are ignored while an earlier pick is pending, until updateIcon resets
				// selectedPosition.
				if (this.adapter.selectedPosition != -1) return;
				this.adapter.lastIcon = (ImageView) v;
				this.adapter.selectedPosition = this.position;
				if (this.adapter.starredNames.contains(item.name)) {
					this.adapter.selectionListener.onPick(item.name);
				} else {
					// only the part before the first "/" is passed on
					String description = item.description.contains("/") ? item.description
							.substring(0, item.description.indexOf("/"))
							: item.description;
					// A description of "100/200" passes "100"; without a "/", the whole
					// description is passed.
					this.adapter.selectionListener.onSelect(item.id, description);
				}
			}
		}
	}
}
