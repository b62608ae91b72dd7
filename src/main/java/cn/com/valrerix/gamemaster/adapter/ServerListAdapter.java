package cn.com.valrerix.gamemaster.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.model.ServerInfo;

import java.util.List;

/**
 * Rows of a game's new servers: name and opening time.
 */
public final class ServerListAdapter extends BaseAdapter {

	private final List items;
	private final Activity activity;

	public ServerListAdapter(List items, Activity activity) {
		this.items = items;
		this.activity = activity;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		ServerInfo item = (ServerInfo) items.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(item.getName());
		((TextView) view.findViewById(android.R.id.text2)).setText(item.getTime());
		return view;
	}
}
