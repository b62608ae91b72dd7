/*
 * Handles an archive row's restore button by opening Dialogs.showConfirmDialog for the GameDetail
 * tagged on it.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.view.View;

import cn.com.valrerix.gamemaster.apktask.Dialogs;
import cn.com.valrerix.gamemaster.modul.GameDetail;

final class ArchiveDeleteListener implements View.OnClickListener {
	final ArchiveAdapter adapter;

	/* synthetic */ ArchiveDeleteListener(ArchiveAdapter adapter2, byte unused) {
		// The byte argument is ignored; it only forwards to the private constructor.
		this(adapter2);
	}

	private ArchiveDeleteListener(ArchiveAdapter adapter2) {
		adapter = adapter2;
	}

	@Override
	public final void onClick(View v) {
		GameDetail info = (GameDetail) v.getTag();
		ArchiveAdapter archiveAdapter = adapter;
		String packageName = info.getPackageName();
		String name = info.getName();
		String versionName = info.getVersionName();
		int versionCode = info.getVersionCode();
		boolean restore = false;
		// The final argument is false for appType 0 and true for any other type, the same choice
		// ArchiveAdapter makes for its status dialog.
		if (info.getAppType() == 0) {
			Dialogs.showConfirmDialog(packageName, name, versionName,
					versionCode, restore);
		} else {
			Dialogs.showConfirmDialog(packageName, name, versionName,
					versionCode, true);
		}
	}
}
