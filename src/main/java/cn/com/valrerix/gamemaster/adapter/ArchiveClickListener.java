/*
 * Starts a download from a row's delete button, but only for an entry with appType 1 and type 1,
 * the state set on adding and after failure; any other click is ignored.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.view.View;

import cn.com.valrerix.gamemaster.modul.GameDetail;
import cn.com.valrerix.gamemaster.ui.widget.ArchiveMngListItem;

final class ArchiveClickListener implements View.OnClickListener {
	final ArchiveAdapter adapter;
	private final ArchiveMngListItem item;

	ArchiveClickListener(ArchiveAdapter adapter2, ArchiveMngListItem item) {
		this.adapter = adapter2;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		GameDetail info = (GameDetail) v.getTag();
		if (info.getAppType() == 1 && info.getType() == 1) {
			this.adapter.startDownload(item, info);
		}
	}
}
