package cn.com.valrerix.gamemaster;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.adapter.ListRowAdapter;

import java.util.List;

/**
 * Rows of the game's gifts, each shown as its text.
 */
final class LibaoDetailAdapter extends ListRowAdapter<Object> {

	LibaoDetailAdapter(LibaoDetailActivity activity, List gifts) {
		super(activity, gifts);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(String.valueOf(items.get(position)));
		return view;
	}
}
