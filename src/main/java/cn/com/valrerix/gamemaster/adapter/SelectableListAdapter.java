/*
 * Holds the keys of all rows and of the selected rows for checkable list adapters, and reports the
 * selected and total counts to a CountChangeListener.
 */
package cn.com.valrerix.gamemaster.adapter;

import java.util.ArrayList;
import java.util.List;

import cn.com.valrerix.gamemaster.ui.widget.SectionAdapter;

public abstract class SelectableListAdapter extends SectionAdapter {
	protected List<String> allKeys = new ArrayList<String>();
	protected List<String> selectedKeys = new ArrayList<String>();
	protected CountChangeListener listener;

	protected final void selectKey(String key) {
		// Adding an existing key or removing a missing one changes nothing and sends no callback.
		if (!this.selectedKeys.contains(key)) {
			this.selectedKeys.add(key);
			notifySelectionChanged();
		}
	}

	protected final void deselectKey(String key) {
		if (this.selectedKeys.contains(key)) {
			this.selectedKeys.remove(key);
			notifySelectionChanged();
		}
	}
	
	public void selectAll() {
		this.selectedKeys.clear();
		this.selectedKeys.addAll(this.allKeys);
		// notifyDataSetChanged redraws the checkboxes, then the counts go out.
		notifyDataSetChanged();
		notifySelectionChanged();
	}
	
	public void clearSelection() {
		this.selectedKeys.clear();
		notifyDataSetChanged();
		notifySelectionChanged();
	}
	
	public final void setSelectionListener(CountChangeListener listener) {
		this.listener = listener;
	}
	
	protected final void notifySelectionChanged() {
		if (this.listener != null) {
			this.listener.onCountChanged(this.selectedKeys.size(), this.allKeys.size());
		}
	}
}
