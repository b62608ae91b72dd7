/*
 * Feeds one tab's APK grid from a list that ApkListLoader swaps in through setApkList. Each row
 * shows an icon, the name and the formatted size. Its checkbox mirrors whether the Apk is in the
 * shared FreeFlowFragment.selectedApks. Tapping the row's container runs ApkCheckClickListener,
 * which changes that selection; tapping the box does not.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.modul.Apk;
import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.ImageLoaderProvider;

import com.downjoy.libcore.a.h;
import com.downjoy.libcore.a.j;
import com.downjoy.libcore.a.a.b;
import com.downjoy.libcore.widget.RecyclingImageView;

import java.util.ArrayList;
import java.util.List;

final class ApkListAdapter extends BaseAdapter {
	final FreeFlowAppListFragment owner;

	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount returns 0 before the first load delivers a list.
	 */
	private List<Apk> apkList = new ArrayList<Apk>();
	private h imageLoader;

	public ApkListAdapter(FreeFlowAppListFragment fragment, Context context) {
		owner = fragment;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoaderProvider.getImageLoader(context);
	}

	/**
	 * Stores the reference as given. The caller must call notifyDataSetChanged afterwards, as
	 * ApkListLoader.deliverResult does.
	 */
	public void setApkList(List<Apk> list) {
		apkList = list;
	}

	@Override
	public int getCount() {
		return apkList.size();
	}

	@Override
	public Object getItem(int position) {
		return apkList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Apk item = (Apk) getItem(position);
		final ApkItemHolder holder;
		// Rows are recycled. A null convertView means inflating a row and storing a new holder in
		// its tag; otherwise the holder is read back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ff_app_grid_item, null);
			holder = new ApkItemHolder(this, (byte) 0);
			holder.container = convertView.findViewById(R.id.main);
			holder.icon = (RecyclingImageView) convertView.findViewById(R.id.icon);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.sizeView = (TextView) convertView.findViewById(R.id.size);
			convertView.setTag(holder);
		} else {
			holder = (ApkItemHolder) convertView.getTag();
		}
		
		String file = j.c(item.getApkFilePath());
		imageLoader.a(file, holder.icon, b.a());
		holder.nameView.setText(item.getAppName());
		holder.sizeView.setText(FileUtils.formatSize(item.getApkFileSize()));
		// The checked state is recomputed from the shared selection on every bind, because a
		// recycled row may still show another item's state.
		holder.checkBox.setChecked(FreeFlowFragment.selectedApks.contains(item));
		// Disabled so taps reach the container's listener, which keeps the list, the size sum and
		// the count in step with the box.
		holder.checkBox.setEnabled(false);

		// A new listener is set on every bind, so a recycled row acts on the item it now shows.
		holder.container.setOnClickListener(new ApkCheckClickListener(this, holder, item));
		return convertView;
	}
}
