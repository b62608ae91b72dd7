package cn.com.valrerix.gamemaster.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.model.ApkInfo;

import java.util.List;

/**
 * Rows of the APK files found: icon, then label, version and size.
 */
public final class ApkListAdapter extends BaseAdapter {

	private final List<ApkInfo> items;
	private final Activity activity;

	public ApkListAdapter(List<ApkInfo> items, Activity activity) {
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
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(activity);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.addView(new ImageView(activity), new LinearLayout.LayoutParams(72, 72));
			row.addView(new TextView(activity));
		}
		ApkInfo item = items.get(position);
		((ImageView) row.getChildAt(0)).setImageDrawable(item.getIcon());
		((TextView) row.getChildAt(1)).setText(item.getAppName() + "\n版本:" + item.getVersionName() + "  "
				+ item.getSize());
		return row;
	}
}
