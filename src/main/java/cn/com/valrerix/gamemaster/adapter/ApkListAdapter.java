package cn.com.valrerix.gamemaster.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.model.ApkInfo;

import java.util.List;

/**
 * Rows of the APK files found: icon, then label, version and size.
 */
public final class ApkListAdapter extends ListRowAdapter<ApkInfo> {

	public ApkListAdapter(List<ApkInfo> items, Activity activity) {
		super(activity, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(activity);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.addView(new ImageView(activity), new LinearLayout.LayoutParams(72, 72));
			row.addView(new TextView(activity), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		ApkInfo item = items.get(position);
		((ImageView) row.getChildAt(0)).setImageDrawable(item.getIcon());
		((TextView) row.getChildAt(1)).setText(item.getAppName() + "\n版本:" + item.getVersionName() + "  "
				+ item.getSize());
		return row;
	}
}
