/*
 * On confirm, deletes the chosen files through DeleteFileTask and drops the matching rows from
 * AppDataAdapter.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.content.Context;
import android.content.DialogInterface;

import cn.com.valrerix.gamemaster.apktask.DeleteFileTask;
import cn.com.valrerix.gamemaster.modul.ApkFileInfo;

final class ClearConfirmClickListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final String[] names;
	final AppDataAdapter adapter;
	ClearConfirmClickListener(
			AppDataAdapter adapter2,Context context2, String[] names2) {
		adapter = adapter2;
		context = context2;
		names = names2;
	}

	@Override
	public final void onClick(DialogInterface obj, int position) {
		new DeleteFileTask(this.context).execute(this.names);
		long tempSize = 0;
		// Sizes are summed while selectedItems still holds the deleted entries; clearing it first
		// would report 0.
		for (ApkFileInfo item : adapter.selectedItems) {
			adapter.items.remove(item);
			tempSize = tempSize + item.getApkFileSize();
			adapter.notifyDataSetChanged();
		}
		adapter.selectedItems.clear();
		adapter.selectedSize = tempSize;
		// clearSelection then empties the keys and notifies the count listener before the size
		// callback fires.
		adapter.clearSelection();
		adapter.notifySizeChanged();
	}
}
