package cn.com.valrerix.gamemaster.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.model.AppInfo;
import cn.com.valrerix.gamemaster.util.FileUtils;

import java.util.List;

/**
 * Rows of the game folders to clean: folder name, then size and path.
 */
public final class CleanFileAdapter extends ListRowAdapter<AppInfo> {

	public CleanFileAdapter(Activity activity, List items) {
		super(activity, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		AppInfo item = items.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(item.getName());
		((TextView) view.findViewById(android.R.id.text2)).setText(FileUtils.formatSize(item.getSize()) + "  " + item.getPath());
		return view;
	}
}
