package cn.com.valrerix.gamemaster.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.model.ApkInfo;
import cn.com.valrerix.gamemaster.utils.FileUtils;

import java.io.File;
import java.util.List;

/**
 * Rows of the APK files found: icon, then label, version and size, and a button that deletes the
 * file.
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
			Button delete = new Button(activity);
			delete.setText("删除");
			row.addView(delete);
		}
		final ApkInfo item = items.get(position);
		((ImageView) row.getChildAt(0)).setImageDrawable(item.getIcon());
		((TextView) row.getChildAt(1)).setText(item.getAppName() + "\n版本:" + item.getVersionName() + "  "
				+ item.getSize());
		row.getChildAt(2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FileUtils.deleteFile(new File(item.getFilePath()));
				items.remove(item);
				notifyDataSetChanged();
				activity.findViewById(R.id.no_apk_textview).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
		return row;
	}
}
