/*
 * Shows the gifts saved in the storage box for one channel. loadData reads the local database.
 * computeCount shows that data and, when online, also starts StorageLoadTask to fetch the server
 * copy. The task replies through handler with message 0 (a new list) or -1 (nothing usable), and
 * either reply ends the activity's loading state. Each row's buttons carry their NgGiftStorage as
 * a tag for the copy, start and delete listeners. The delete listener edits storages and count
 * directly.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.api.entity.NgGiftStorage;
import cn.com.valrerix.gamemaster.database.GiftStorageDao;
import cn.com.valrerix.gamemaster.network.NetworkUtils;
import cn.com.valrerix.gamemaster.ui.StorageBoxActivity;
import cn.com.valrerix.gamemaster.ui.widget.StorageBoxItem;
import cn.com.valrerix.gamemaster.util.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

public final class StorageListAdapter extends BaseLoaderAdapter {
	/**
	 * Channel whose gifts are read locally and requested from the server. StorageLoadTask also
	 * uses it to check the server's reply.
	 */
	long channelId;
	StorageBoxActivity activity;
	private String emptyText;
	/**
	 * Empty-state image. It is made visible when there is nothing to show, either offline or after
	 * a -1 reply.
	 */
	ImageView iconView;
	/**
	 * pageSize and pageIndex are read by StorageLoadTask for its request. Nothing here changes
	 * them, so only the first page is fetched.
	 */
	int pageSize = 10;
	int pageIndex = 1;
	private com.downjoy.libcore.a.h imageLoader;

	/**
	 * The context must be a StorageBoxActivity; any other context fails the cast in this
	 * constructor.
	 */
	public StorageListAdapter(Context context, long channelId,
			ImageView emptyView) {
		super(context);
		this.context = context;
		this.activity = (StorageBoxActivity) context;
		this.channelId = channelId;
		this.iconView = emptyView;
		this.emptyText = context.getResources().getString(
				R.string.storage_box_notice);
		imageLoader = ImageLoaderProvider.getImageLoader(context);
	}

	List<NgGiftStorage> storages = new ArrayList<NgGiftStorage>();

	@Override
	public final Object getItem(int position) {
		return storages.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final StorageBoxItem boxItem;
		if (convertView == null) {
			boxItem = new StorageBoxItem(context);
			boxItem.setOnCopyClickListener(new CopyPasswordListener(this));
			boxItem.setOnStartClickListener(new PackageClickListener(this));
			boxItem.setOnDeleteClickListener(new DeleteClickListener(this));
		} else {
			boxItem = (StorageBoxItem) convertView;
		}
		NgGiftStorage storage = storages.get(position);
		// The recycled row is cleared before rebinding, and the tags are set again on every call
		// so the listeners act on the gift at this position.
		boxItem.reset();
		boxItem.getStartButton().setTag(storage);
		boxItem.getCopyButton().setTag(storage);
		boxItem.getDeleteButton().setTag(storage);

		boxItem.setGiftName(storage.getGiftName());
		boxItem.setAccount(storage.getAccount());

		// A missing or empty expiry date shows the storage_box_notice text instead.
		String expire = storage.getExpireTime();
		if (TextUtils.isEmpty(expire)) {
			expire = emptyText;
		}
		boxItem.setExpireTime(expire);

		imageLoader.a(storage.getGiftIcon(), boxItem.getIconView(), com.downjoy.libcore.a.a.b.a());

		return boxItem;
	}

	public final void startLoad() {
		new Thread(new StorageLoadTask(this)).start();
	}

	/**
	 * Receives the local rows from loadData. When online, it starts a server refresh whatever the
	 * local result. A non-empty local list replaces storages and ends loading right away. An empty
	 * list shows the empty image only when offline; when online, loading continues until handler
	 * gets the task's reply. The return value becomes count.
	 */
	@Override
	public final int computeCount(Object data) {
		final List<NgGiftStorage> storages = (List<NgGiftStorage>) data;
		if (NetworkUtils.isNetworkAvailable(context)) {
			startLoad();
		}
		if (storages != null && !storages.isEmpty()) {
			activity.setLoading(false);
			this.storages = storages;
			return storages.size();
		}
		if (!NetworkUtils.isNetworkAvailable(context)) {
			activity.setLoading(false);
			iconView.setVisibility(View.VISIBLE);
		}
		return 0;
	}

	/**
	 * Synchronous local query for this channel's stored gifts.
	 */
	@Override
	public final Object loadData() {
		return GiftStorageDao.getGifts(
				context, channelId);
	}

	/**
	 * Bound to the thread that creates the adapter. It receives StorageLoadTask's results from the
	 * worker thread.
	 */
	Handler handler = new Handler() {
		@Override
		public final void handleMessage(android.os.Message message) {
			super.handleMessage(message);
			if (message.what == 0) {
				// Message 0 replaces the whole list with the filtered server copy and keeps count
				// equal to its size.
				storages = (List<NgGiftStorage>) message.obj;
				count = storages.size();
				notifyDataSetChanged();
			} else if (message.what == -1) {
				if (storages.isEmpty()) {
					iconView.setVisibility(View.VISIBLE);
				}
			}
			activity.setLoading(false);
		};
	};

}
