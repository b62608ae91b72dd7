package cn.com.valrerix.gamemaster;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the game's gifts, each shown as its text.
 */
final class LibaoDetailAdapter extends BaseAdapter {

	final LibaoDetailActivity activity;
	final List gifts;

	LibaoDetailAdapter(LibaoDetailActivity activity, List gifts) {
		this.activity = activity;
		this.gifts = gifts;
	}

	@Override
	public int getCount() {
		return gifts == null ? 0 : gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(String.valueOf(gifts.get(position)));
		return view;
	}
}
