/*
 * Toggles the checked state of a tapped row in DataPkgMngActivity's list and ignores taps while
 * the activity's busy flag is set.
 */
package cn.com.valrerix.gamemaster.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.com.valrerix.gamemaster.ui.widget.AppDataMngListItem;

final class DataPkgItemClickListener implements AdapterView.OnItemClickListener {
	final DataPkgMngActivity activity;

	private DataPkgItemClickListener(DataPkgMngActivity dataPkgMngActivity) {
		this.activity = dataPkgMngActivity;
	}

	// The byte argument is unused; it only gives this constructor its own signature.
	DataPkgItemClickListener(DataPkgMngActivity resideMenuItem,
			byte dataPkgItemClickListener) {
		this(resideMenuItem);
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// When the activity is not busy, the tapped view is cast to AppDataMngListItem, so every
		// row view in this list must be that type.
		if (!this.activity.busy) {
			((AppDataMngListItem) view).toggleChecked();
			return;
		}
	}
}
