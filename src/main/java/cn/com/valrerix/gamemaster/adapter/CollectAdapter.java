package cn.com.valrerix.gamemaster.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.model.CollectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the favourites: the page title and its kind (evaluation or raider).
 */
public final class CollectAdapter extends BaseAdapter {

	private List items;
	private final Activity activity;

	public CollectAdapter(List items, Activity activity) {
		this.items = items;
		this.activity = activity;
	}

	public final void refresh(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		CollectItem item = (CollectItem) items.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(item.getTitle());
		((TextView) view.findViewById(android.R.id.text2)).setText("gl".equals(item.getType()) ? "攻略秘籍" : "资讯评测");
		return view;
	}
}
