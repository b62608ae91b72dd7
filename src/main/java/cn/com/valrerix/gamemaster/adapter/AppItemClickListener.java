/*
 * Uninstalls the App that AppListAdapter2.getView tags onto a row's container when that container
 * is clicked.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.view.View;

import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.util.AppUtils;

final class AppItemClickListener implements View.OnClickListener {
	final AppListAdapter2 adapter;

	AppItemClickListener(AppListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		// The tag is reset on every bind, so it names the row's current app.
		App app = (App) v.getTag();
		AppUtils.uninstallApp(adapter.context, app.getPackageName());
	}
}
