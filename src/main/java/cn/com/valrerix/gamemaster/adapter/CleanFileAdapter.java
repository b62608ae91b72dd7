package cn.com.valrerix.gamemaster.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.model.AppInfo;
import cn.com.valrerix.gamemaster.util.FileUtils;

import java.util.List;

/**
 * Rows of the game folders to clean: folder name, then size and path.
 */
public final class CleanFileAdapter extends BaseAdapter {

	private final Activity activity;
	private final List items;

	public CleanFileAdapter(Activity activity, List items) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		AppInfo item = (AppInfo) items.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(item.getName());
		((TextView) view.findViewById(android.R.id.text2)).setText(FileUtils.formatSize(item.getSize()) + "  " + item.getPath());
		return view;
	}
}
