package cn.com.valrerix.gamemaster.a;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.adapter.ListRowAdapter;
import cn.com.valrerix.gamemaster.api.entity.Archive;
import cn.com.valrerix.gamemaster.util.FileUtils;

import java.util.List;

/**
 * Rows of a game's downloadable saves: name, then size and description.
 */
public final class GameSaveAdapter extends ListRowAdapter<Archive> {

	public GameSaveAdapter(List<Archive> items, Activity activity) {
		super(activity, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		Archive item = items.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(item.getName());
		((TextView) view.findViewById(android.R.id.text2)).setText(FileUtils.formatSize(item.getFileSize()) + "  "
				+ item.getDescription());
		return view;
	}
}
