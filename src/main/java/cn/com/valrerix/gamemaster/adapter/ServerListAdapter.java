package cn.com.valrerix.gamemaster.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.model.ServerInfo;

import java.util.List;

/**
 * Rows of a game's new servers: name and opening time.
 */
public final class ServerListAdapter extends ListRowAdapter<ServerInfo> {

	public ServerListAdapter(List items, Activity activity) {
		super(activity, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		ServerInfo item = items.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(item.getName());
		((TextView) view.findViewById(android.R.id.text2)).setText(item.getTime());
		return view;
	}
}
