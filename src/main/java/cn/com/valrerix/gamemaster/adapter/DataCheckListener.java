/*
 * Keeps AppDataAdapter's key selection and its selectedItems list in step as a file row's checkbox
 * toggles.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.widget.CompoundButton;

import cn.com.valrerix.gamemaster.modul.ApkFileInfo;

import java.io.File;

final class DataCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AppDataAdapter adapter;
	int position;

	DataCheckListener(AppDataAdapter adpt) {
		position = 0;
		adapter = adpt;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		ApkFileInfo apk = (ApkFileInfo) button.getTag();
		if (apk != null) {
			String key = apk.getKey();
			AppDataAdapter appDataAdapter = adapter;
			// Keys are file paths; a file that no longer exists is neither selected nor
			// deselected.
			if (new File(key).exists()) {
				if (checked) {
					adapter.selectKey(key);
					// The contains checks keep selectedItems free of duplicates and avoid removing
					// what was never added.
					if (!adapter.selectedItems.contains(apk)) {
						adapter.selectedItems.add(apk);
					}
				} else {
					adapter.deselectKey(key);
					if (adapter.selectedItems.contains(apk)) {
						adapter.selectedItems.remove(apk);
					}
				}
			}
		}
	}
}
