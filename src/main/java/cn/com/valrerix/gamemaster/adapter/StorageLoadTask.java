/*
 * Worker-thread refresh of the storage box from the server. It fetches the channel's gifts and
 * drops any that are marked deleted locally. The result is handed to the adapter's handler only
 * when the adapter shows nothing yet, and it is always saved to the local database. Network
 * failures show the empty view and a toast, but only when nothing is displayed.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.widget.Toast;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.api.entity.NgGiftStorage;
import cn.com.valrerix.gamemaster.database.GiftStorageDao;
import cn.com.valrerix.gamemaster.util.ToastHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

final class StorageLoadTask implements Runnable {
	StorageLoadTask(StorageListAdapter listAdapter) {
		adapter = listAdapter;
	}

	final StorageListAdapter adapter;

	@Override
	public final void run() {
		try {
			List<NgGiftStorage> storages = ServiceHolder.getClient(adapter.context).getGiftStorage(
					adapter.channelId, adapter.pageSize,
					adapter.pageIndex);
			// The reply counts as usable only if its first item belongs to this channel. Otherwise
			// it is treated like an empty reply.
			if (storages != null && !storages.isEmpty()
					&& storages.get(0).getChannelId() == adapter.channelId) {
				List<NgGiftStorage> list = new ArrayList<NgGiftStorage>();
				// Drops the rows the user deleted locally.
				for (NgGiftStorage storage : storages) {
					if (!GiftStorageDao.isDeleted(
							adapter.context, storage.getId())) {
						list.add(storage);
					}
				}
				// If local rows are already shown, the server list does not replace them. It is
				// only saved, so the next local load picks it up.
				if (adapter.count <= 0) {
					adapter.handler.sendMessage(adapter.handler.obtainMessage(0, list));
				}
				// The filtered list is saved, so locally deleted gifts are not written back.
				GiftStorageDao.saveGifts(adapter.context, list);
			} else {
				if (adapter.count <= 0) {
					adapter.handler.sendEmptyMessage(-1);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			adapter.handler.post(new Runnable() {

				@Override
				public void run() {
					// The error UI appears only when the list is empty, so a failed refresh never
					// hides rows that are already displayed.
					if (null != adapter.activity && adapter.count <= 0) {
						adapter.activity.showEmptyView();
						ToastHelper.getInstance(adapter.activity).showToast(
								R.string.net_error, Toast.LENGTH_LONG);
					}
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			adapter.handler.post(new Runnable() {

				@Override
				public void run() {
					if (null != adapter.activity && adapter.count <= 0) {
						adapter.activity.showEmptyView();
						ToastHelper.getInstance(adapter.activity).showToast(
								R.string.net_error, Toast.LENGTH_LONG);
					}
				}
			});
		}
	}
}
