/*
 * Lists APK files as checkable rows and deletes the chosen ones after a confirm dialog. Selection
 * is kept twice: file-path keys in the inherited selectedKeys and the matching ApkFileInfo objects
 * in selectedItems, which DataCheckListener keeps in step when a box toggles. Confirming hands the
 * keys to ClearConfirmClickListener, which drops the items, stores their total size in
 * selectedSize and reports it through the SizeChangeListener. The section methods return null or
 * 0, so the list has no section headers.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.valrerix.gamemaster.modul.ApkFileInfo;
import cn.com.valrerix.gamemaster.modul.KeyedItem;
import cn.com.valrerix.gamemaster.ui.widget.AppDataMngListItem;
import cn.com.valrerix.gamemaster.ui.widget.ConfirmDialog;
import cn.com.valrerix.gamemaster.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public final class AppDataAdapter extends SelectableListAdapter {
	private SizeChangeListener sizeListener;
	ArrayList<ApkFileInfo> items;
	private Context context;
	List<ApkFileInfo> selectedItems;
	/**
	 * Total bytes of the last confirmed deletion, not of the current selection; for example,
	 * deleting files of 100 and 250 bytes sets 350.
	 */
	long selectedSize;

	public AppDataAdapter(Context context2) {
		this.selectedItems = new ArrayList<ApkFileInfo>();
		this.items = new ArrayList<ApkFileInfo>();
		this.selectedSize = 0;
		this.context = context2;
	}

	/**
	 * Replaces the items and clears the key selection; data must be an ArrayList. selectedItems is
	 * cleared here as well.
	 */
	public final void setData(List<? extends KeyedItem> data) {
		this.items = (ArrayList<ApkFileInfo>) data;
		this.allKeys.clear();
		this.selectedKeys.clear();
		this.selectedItems.clear();
		notifySelectionChanged();
		if (!data.isEmpty()) {
			// allKeys is rebuilt from each item's key so selectAll and the count callback see the
			// new list.
			for (KeyedItem item : data) {
				this.allKeys.add(item.getKey());
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AppDataMngListItem page;
		if (convertView == null) {
			page = new AppDataMngListItem(context);
			// A listener is attached only when a row is created; recycled rows keep it, and only
			// their tag changes below.
			page.setOnCheckedChangeListener(new DataCheckListener(this));
		} else {
			page = (AppDataMngListItem) convertView;
		}
		ApkFileInfo kitem = items.get(position);
		// DataCheckListener reads this tag, so it must be reset on every bind before the checked
		// state is set.
		page.getCheckBox().setTag(kitem);
		page.setIcon(kitem.getIcon());
		page.setName(kitem.getVersionName());
		page.setSize(FileUtils.formatSize(kitem.getApkFileSize()));
		page.setDate(kitem.getApkFilePath());
		String key = kitem.getKey();
		if (selectedKeys.contains(key)) {
			page.setChecked(true);
		} else {
			page.setChecked(false);
		}
		return page;
	}

	@Override
	public final Object[] getSections() {
		return null;
	}

	@Override
	public final int getPositionForSection(int section) {
		return 0;
	}

	@Override
	public final int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public final View getInnerView(int position, View convertView,
			ViewGroup parent) {
		return null;
	}

	@Override
	public final long getInnerItemId(int position) {
		return 0;
	}

	@Override
	public final void clearSelection() {
		super.clearSelection();
		if (!selectedItems.isEmpty()) {
			selectedItems.clear();
		}
	}

	@Override
	public final void selectAll() {
		super.selectAll();
		if (!selectedItems.isEmpty()) {
			selectedItems.clear();
		}
		// Copies every item, matching the keys super.selectAll just copied from allKeys.
		selectedItems.addAll(items);
	}

	public final void confirmDelete() {
		// Nothing opens when no key is selected; the keys are copied to an array so the dialog
		// acts on this selection.
		if (!selectedKeys.isEmpty()) {
			Context context = this.context;
			String[] keys = selectedKeys
					.toArray(new String[selectedKeys.size()]);
			ConfirmDialog confirm = new ConfirmDialog(context);
			confirm.setTitle(2131296386);
			confirm.setDialogIcon(2130837719);
			confirm.setDialogMessage(2131296337);
			confirm.setConfirmButton(2131296379, new ClearConfirmClickListener(this
					,context, keys));
			confirm.setCancelButton(2131296380, null);
			confirm.show();
		}
	}

	public final void setSizeListener(SizeChangeListener listener) {
		this.sizeListener = listener;
	}

	protected final void notifySizeChanged() {
		if (this.sizeListener != null) {
			sizeListener.onSizeChanged(this.selectedSize);
		}
	}
}
