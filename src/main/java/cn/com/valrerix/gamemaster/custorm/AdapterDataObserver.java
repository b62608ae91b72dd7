package cn.com.valrerix.gamemaster.custorm;

import android.database.DataSetObserver;

/**
 * Lays the strip out again when its adapter's data changes, and starts it over when the data is
 * invalidated.
 */
final class AdapterDataObserver extends DataSetObserver {
	private final HorizontialListView listView;

	AdapterDataObserver(HorizontialListView listView) {
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		synchronized (listView) {
			listView.dataChanged = true;
		}
		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		listView.rebuild();
		listView.invalidate();
	}
}
