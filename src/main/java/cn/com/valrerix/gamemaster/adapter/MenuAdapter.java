package cn.com.valrerix.gamemaster.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.model.MenuItem;

import java.util.ArrayList;

/**
 * Rows of the About screen: title and summary.
 */
public final class MenuAdapter extends ListRowAdapter<MenuItem> {

	public MenuAdapter(ArrayList<MenuItem> items, Activity activity) {
		super(activity, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		MenuItem item = items.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(item.getTitle());
		TextView summary = (TextView) view.findViewById(android.R.id.text2);
		summary.setText(item.getSummary());
		summary.setVisibility(item.getSummary() == null ? View.GONE : View.VISIBLE);
		return view;
	}
}
