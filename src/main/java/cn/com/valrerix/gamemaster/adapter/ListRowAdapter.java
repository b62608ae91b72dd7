package cn.com.valrerix.gamemaster.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Rows over a list, one per item, made for the activity that shows them; subclasses give getView.
 */
public abstract class ListRowAdapter<T> extends BaseAdapter {

	protected final Activity activity;
	protected final List<T> items;

	protected ListRowAdapter(Activity activity, List<T> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
