package cn.com.valrerix.gamemaster.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.model.AppInfo;

import java.util.List;

/**
 * The toolbox main page's list of installed games (model.AppInfo rows): icon and name. A tap marks
 * the row (AppInfo.checked) or clears the mark; Back on the main page clears all marks.
 */
public final class GameAppListAdapter extends ListRowAdapter<AppInfo> {

	public GameAppListAdapter(Activity activity, List items) {
		super(activity, items);
	}

	public final List getItems() {
		return items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(activity);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.addView(new ImageView(activity), new LinearLayout.LayoutParams(72, 72));
			row.addView(new TextView(activity));
		}
		final AppInfo item = items.get(position);
		((ImageView) row.getChildAt(0)).setImageDrawable(item.getIcon());
		((TextView) row.getChildAt(1)).setText(item.getName());
		row.setBackgroundColor(item.checked ? Color.LTGRAY : Color.TRANSPARENT);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.checked = !item.checked;
				notifyDataSetChanged();
			}
		});
		return row;
	}
}
