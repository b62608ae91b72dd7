/*
 * Mirrors an app row's checkbox into AppListAdapter2's selection, keyed by the App tag that
 * getView stores on the box.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.widget.CompoundButton;

import cn.com.valrerix.gamemaster.modul.App;

final class AppCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final AppListAdapter2 adapter;

	AppCheckedListener(AppListAdapter2 adapter2) {
		adapter = adapter2;
	}

	@Override
	public final void onCheckedChanged(CompoundButton obj, boolean checked) {
		App app = (App) obj.getTag();
		// A box with no App tag is ignored; selectKey and deselectKey skip repeats.
		if (app != null) {
			String packageName = app.getKey();
			if (checked) {
				adapter.selectKey(packageName);
			} else {
				adapter.deselectKey(packageName);
			}
		}
	}
}
