/*
 * Mirrors a checkbox toggle into the adapter's key selection, using the Apk stored as the button's
 * tag.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.widget.CompoundButton;

import cn.com.valrerix.gamemaster.modul.Apk;

final class AppCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ApkSectionAdapter adapter;

	AppCheckListener(ApkSectionAdapter adapter2) {
		adapter = adapter2;
	}

	@Override
	public final void onCheckedChanged(CompoundButton obj, boolean checked) {
		Apk data = (Apk) obj.getTag();
		// A button with no tag is ignored, and the selection changes only when
		// ApkSectionAdapter.checkFileExists accepts the key.
		if (data != null) {
			String key = data.getKey();
			if (ApkSectionAdapter.checkFileExists(adapter, key)) {
				if (checked) {
					adapter.selectKey(key);
				} else {
					adapter.deselectKey(key);
				}
			}
		}
	}
}
