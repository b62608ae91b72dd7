/*
 * Shows installed apps as checkable rows grouped into sections, and uninstalls either a tapped app
 * or every selected one. setData takes the app list plus an optional Bundle whose arrays give each
 * section's first row and title, and whose nested Bundle gives each title's row count.
 * getSectionForPosition maps a row to its section by binary search over those start rows, and
 * getInnerView and getInnerItemId build the header from that index. Selection lives in the
 * inherited key lists and is changed by AppCheckedListener.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.modul.KeyedItem;
import cn.com.valrerix.gamemaster.ui.widget.AppItem;
import cn.com.valrerix.gamemaster.util.AppUtils;
import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AppListAdapter2 extends SelectableListAdapter {
	private ArrayList<App> apps;
	Context context;
	private com.downjoy.libcore.a.h imageLoader;
	/**
	 * Start row of each section, ascending and index-aligned with sectionTitles; the binary search
	 * depends on that order.
	 */
	private int[] sectionPositions;
	private String[] sectionTitles;
	/**
	 * Row count per section, keyed by the section title.
	 */
	private Bundle sectionCounts;

	public AppListAdapter2(Context context2) {
		this.apps = new ArrayList<App>();
		this.context = context2;
		this.imageLoader = ImageLoaderProvider.getImageLoader(context2);
	}

	public final void setData(List<? extends KeyedItem> datas, Bundle bdl) {
		this.apps = (ArrayList) datas;
		this.allKeys.clear();
		this.selectedKeys.clear();
		notifySelectionChanged();
		if (!datas.isEmpty()) {
			for (KeyedItem app : datas) {
				String key = app.getKey();
				this.allKeys.add(key);
			}
		}
		// With no Bundle, the section data from the previous call is kept; only arrays that are
		// still null become empty.
		if (bdl != null) {
			this.sectionPositions = bdl.getIntArray("SECTION_POSITION");
			this.sectionTitles = bdl.getStringArray("SECTION_TEXT");
			this.sectionCounts = bdl.getBundle("SECTION_COUNT");
		}
		if (this.sectionPositions == null) {
			this.sectionPositions = new int[0];
		}
		if (this.sectionTitles == null) {
			this.sectionTitles = new String[0];
		}
		if (this.sectionCounts == null) {
			this.sectionCounts = new Bundle();
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return apps.size();
	}

	@Override
	public final Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AppItem appItem; 
		if (convertView == null) {
			appItem = new AppItem(context);
			appItem.setOnCheckedChangeListener(new AppCheckedListener(this));
			appItem.setContainerClickListener(new AppItemClickListener(this));
		} else {
			appItem = (AppItem) convertView;
		}
		App app = apps.get(position);
		appItem.getCheckBox().setTag(app);
		appItem.getContainer().setTag(app);
		appItem.setName(app.getName());
		appItem.setSize(FileUtils.formatSize(app.getSize()));
		String icon = com.downjoy.libcore.a.j.a(app.getPackageName());
		imageLoader.a(icon, appItem.getIcon(), com.downjoy.libcore.a.a.b.a());
		String packageName = app.getPackageName();
		// Selection is looked up by package name, while AppCheckedListener stores getKey, so the
		// row reflects selection where an App's key is its package name.
		if (selectedKeys.contains(packageName)) {
			appItem.setChecked(true);
		} else {
			appItem.setChecked(false);
		}
		return appItem;
	}

	public final void uninstallSelected() {
		List<String> packageNamess = selectedKeys;
		if (!packageNamess.isEmpty()) {
			// Iterates over an array copy of the selection, sending one uninstall request per
			// package.
			String[] packageNames = packageNamess
					.toArray(new String[packageNamess.size()]);
			Context cont = context;
			String packageName;
			int length = packageNames.length;
			for (int i = 0; i < length; i++) {
				packageName = packageNames[i];
				AppUtils.uninstallApp(cont, packageName);
			}
		}
	}

	@Override
	public final Object[] getSections() {
		return this.sectionTitles;
	}

	@Override
	public final int getPositionForSection(int position) {
		// Bounds come from sectionTitles, so sectionPositions must be at least as long; any index
		// out of range gives -1.
		if (position >= 0 && position < this.sectionTitles.length) {
			return this.sectionPositions[position];
		}
		return -1;
	}

	@Override
	public final int getSectionForPosition(int position) {
		if (position < 0 || position > getCount()) {
			return -1;
		}
		// For starts {0, 5, 9} and row 7, binarySearch returns -3 (insertion point 2), and -(-3) -
		// 2 gives section 1, which starts at row 5; with no sections it yields -1.
		int section = Arrays.binarySearch(this.sectionPositions, position);
		if (section < 0) {
			// not a section start: take the section that begins before it
			section = -section - 2;
		}
		return section;
	}

	@Override
	public final View getInnerView(int position, View convertView,
			ViewGroup parent) {
		View inflate = convertView == null ? ((LayoutInflater) context
				.getSystemService("layout_inflater")).inflate(
				2130903122, null) : convertView;
		TextView section = (TextView) inflate.findViewById(R.id.section);
		int sectionForPosition = getSectionForPosition(position);
		// A -1 section skips setText, so the view keeps whatever text it had.
		if (sectionForPosition >= 0) {
			String title = String.valueOf(getSections()[sectionForPosition]);
			// The header reads the title plus the count in parentheses, so title A with count 3
			// gives A(3); a title missing from sectionCounts shows 0.
			section.setText(new StringBuffer(title).append("(")
					.append(this.sectionCounts.getInt(title, 0)).append(")")
					.toString());
		}
		return inflate;
	}

	@Override
	public final long getInnerItemId(int position) {
		return getSectionForPosition(position);
	}

	public final List<App> getApps() {
		return apps;
	}

}
