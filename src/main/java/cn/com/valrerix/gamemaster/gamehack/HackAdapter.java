/*
 * Backs a list of HackItem rows and keeps checked ids (id to name) and starred names apart from
 * the item list, so both outlive a new result list. getView binds each row from those two sets and
 * gives every row an ItemClickListener, which reports delete and icon taps to the
 * SelectionListener. An icon tap stores the row in selectedPosition and lastIcon and blocks
 * further icon taps until updateIcon is called.
 */
package cn.com.valrerix.gamemaster.gamehack;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;

import java.util.ArrayList;
import java.util.List;

public final class HackAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<HackItem> items;
	/**
	 * Keyed by item id. The value is the name, which setItems uses to carry a check over to a new
	 * id that has the same name.
	 */
	private SparseArray<String> checkedNames;
	List<String> starredNames;
	
	public HackAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.checkedNames = new SparseArray<String>();
		this.starredNames = new ArrayList<String>();
	}
	
	public void setItems(List<HackItem> items, boolean overrideOld) {
		if (items == null) {
			return;
		}
		// The list is kept by reference, so clearAll and removeItem change the caller's list.
		this.items = items;
		int checkedItemsCount = this.checkedNames.size();
		// The loop reads this clone, so deletions from checkedNames do not shift the indices it
		// walks.
		SparseArray<String> oldChecked = this.checkedNames.clone();
		SparseArray<String> movedChecked = new SparseArray<String>();
		for (HackItem item : this.items) {
			if (overrideOld) {
				// Existing checks are not cleared, so ids checked earlier stay in the set.
				this.checkedNames.put(item.id, item.name);
			} else {
				// keep the check on an entry whose id changed but whose name is the same
				for (int i = 0; i < checkedItemsCount; i++) {
					if (item.name.equalsIgnoreCase(oldChecked.valueAt(i))) {
						int oldId = oldChecked.keyAt(i);
						this.checkedNames.delete(oldId);
						// New ids wait here and are added only after the loop, because putting
						// them straight in could let a later match delete them. For example, old
						// {3:a, 4:b} with new items 4=a and 3=b would otherwise end with neither
						// checked.
						movedChecked.put(item.id, item.name);
					}
				}
			}
		}
		for (int i = 0; i < movedChecked.size(); i++) {
			this.checkedNames.put(movedChecked.keyAt(i), movedChecked.valueAt(i));
		}
		notifyDataSetChanged();
	}
	
	public void clearAll() {
		if (this.items == null) {
			return;
		}
		this.checkedNames.clear();
		this.starredNames.clear();
		this.items.clear();
		this.selectedPosition = -1;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return (position < 0 || position >= this.items.size()) ? null : this.items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position + 1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		View v = convertView;
		if (v == null) {
			holder = new ItemViewHolder();
			v = this.inflater.inflate(R.layout.game_hack_item, null);
			holder.nameView = (TextView) v.findViewById(R.id.name);
			holder.checkBox = (CheckBox) v.findViewById(R.id.checker);
			holder.deleteButton = (ImageButton) v.findViewById(R.id.delete);
			holder.iconView = (ImageView) v.findViewById(R.id.icon);
			holder.clickListener = new ItemClickListener(this);
			holder.deleteButton.setOnClickListener(holder.clickListener);
			holder.iconView.setOnClickListener(holder.clickListener);
			v.setTag(holder);
		} else {
			holder = (ItemViewHolder) v.getTag();
		}
		// Rows are recycled, so the listener's position must be reset on every bind.
		holder.clickListener.position = position;
		holder.checkBox.setText(String.valueOf(position + 1));
		HackItem item = (HackItem) getItem(position);
		holder.nameView.setText(context.getString(
				R.string.game_hack_adapter_item_name, item.name, item.description));
		if (this.checkedNames.get(item.id) != null) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		int iconResId = this.starredNames.contains(item.name) ? R.drawable.star : R.drawable.star_blank;
		holder.iconView.setImageResource(iconResId);
		return v;
	}
	
	SelectionListener selectionListener;
	
	public void setSelectionListener(SelectionListener l) {
		this.selectionListener = l;
	}
	
	ImageView lastIcon;
	int selectedPosition = -1;
	
	public void updateIcon(boolean starred) {
		HackItem item = (HackItem) getItem(this.selectedPosition);
		if (item != null) {
			int iconResId = starred ? R.drawable.star : R.drawable.star_blank;
			this.lastIcon.setImageResource(iconResId);
			if (starred) {
				if (!this.starredNames.contains(item.name)) {
					this.starredNames.add(item.name);
				}
			} else {
				this.starredNames.remove(item.name);
			}
		}
		// Clearing selectedPosition lets ItemClickListener accept icon taps again; call this after
		// each onPick or onSelect.
		this.lastIcon = null;
		this.selectedPosition = -1;
	}
	
	public List<Integer> getCheckedIds() {
		int checkedItemsCount = this.checkedNames.size();
		List<Integer> ids = new ArrayList<Integer>(checkedItemsCount);
		for (int i = 0; i < checkedItemsCount; i++) {
			ids.add(this.checkedNames.keyAt(i));
		}
		return ids;
	}
	
	/**
	 * v is the row view. The checkbox is toggled first, and checkedNames then follows its new
	 * state.
	 */
	public void toggleChecked(int position, View v) {
		CheckBox cb = (CheckBox) v.findViewById(R.id.checker);
		cb.toggle();
		HackItem item = (HackItem) getItem(position);
		if (cb.isChecked()) {
			if (this.checkedNames.get(item.id) == null) {
				this.checkedNames.put(item.id, item.name);
			}
		} else {
			this.checkedNames.delete(item.id);
		}
	}
	
	public void removeItem(int position) {
		if ((position < 0) || (getCount() <= position)) {
			return;
		}
		HackItem item = (HackItem) getItem(position);
		if (item != null) {
			if (this.checkedNames.get(item.id) != null) {
				this.checkedNames.delete(item.id);
			}
		}
		this.items.remove(position);
		notifyDataSetChanged();
	}
	
	/**
	 * Sets the description of every loaded item whose id is checked; for example, checked ids {2,
	 * 5} rename both of those rows.
	 */
	public void renameItems(String newName) {
		int count = this.checkedNames.size();
		if (count <= 0) {
			return;
		}
		for (int i = 0; i < count; i++) {
			int id = this.checkedNames.keyAt(i);
			for (HackItem item : this.items) {
				if (item.id == id) {
					item.description = newName;
				}
			}
		}
		notifyDataSetChanged();
	}
}
