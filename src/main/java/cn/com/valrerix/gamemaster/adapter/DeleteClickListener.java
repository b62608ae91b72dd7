/*
 * Soft-deletes a stored gift after the user confirms in a dialog. All the work happens in the
 * positive-button callback: it marks the provider row deleted and then removes the same object
 * from the owning adapter's list. Cancelling leaves both the database and the list untouched.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.api.entity.NgGiftStorage;
import cn.com.valrerix.gamemaster.db.resolver.SafeContentResolver;
import cn.com.valrerix.gamemaster.db.schema.StorageBoxTable;
import cn.com.valrerix.gamemaster.ui.widget.ConfirmDialog;

final class DeleteClickListener implements View.OnClickListener {
	DeleteClickListener(StorageListAdapter listAdapter) {
		adapter = listAdapter;
	}

	final StorageListAdapter adapter;

	@Override
	public final void onClick(final View view) {
		ConfirmDialog dialog = new ConfirmDialog(adapter.context);
		dialog.setTitle(R.string.storage_box_content);
		dialog.setMessage(R.string.gift_is_delete);
		dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The row is matched by ACCOUNT_ID against the storage's getId(), the same id
				// StorageLoadTask passes to GiftStorageDao.isDeleted when it filters server
				// results.
				long id = ((NgGiftStorage) view.getTag()).getId();
				Context context = adapter.context;
				String whereClause = "ACCOUNT_ID=?";
				String[] selectionArgs = { String.valueOf(id) };
				ContentValues values = new ContentValues();
				// IS_DELETE is set to 1 and the row is kept, so later network reloads can
				// recognise the gift as deleted and skip it.
				values.put("IS_DELETE", 1);
				int result = SafeContentResolver.update(context, context
						.getContentResolver(),
						StorageBoxTable.CONTENT_URI, values, whereClause,
						selectionArgs);
				// A result of -1 is taken as a failed update, and the list is left as it was. On
				// success count is kept equal to the list size, because StorageLoadTask reads
				// count to decide whether to replace the list.
				if (result != -1) {
					adapter.storages
							.remove((NgGiftStorage) view.getTag());
					adapter.count = adapter.storages.size();
					adapter.notifyDataSetChanged();
				}

			}
		});
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.show();
	}
}
