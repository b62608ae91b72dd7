/*
 * Lists a game's gifts page by page and lets the user grab one. BaseLoaderAdapter's hooks drive
 * loading: loadData fetches the next page from the server on a worker thread, and computeCount
 * appends it to gifts and reports the total. Grabbing starts in RobClickListener, runs in
 * RobGiftTask, and ends in handler, which shows the result and marks the grabbed gift. The
 * callback fragment receives empty, no-more-data and load-error signals.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.api.entity.GiftResult;
import cn.com.valrerix.gamemaster.api.entity.NgGift;
import cn.com.valrerix.gamemaster.api.entity.NgGiftDetail;
import cn.com.valrerix.gamemaster.apktask.Dialogs;
import cn.com.valrerix.gamemaster.common.enums.RobState;
import cn.com.valrerix.gamemaster.database.GiftStorageDao;
import cn.com.valrerix.gamemaster.detail.NgGameFragment;
import cn.com.valrerix.gamemaster.network.NetworkUtils;
import cn.com.valrerix.gamemaster.ui.widget.NgGiftItem;
import cn.com.valrerix.gamemaster.util.ImageLoaderProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * Gift list for one account id taken from the fragment's getChannelId2. Rows are NgGiftItem views
 * whose action button carries the NgGift as its tag.
 */
public final class GiftListAdapter extends BaseLoaderAdapter {
	Context context2;
	private long accountId;
	NgGameFragment callback;
	/**
	 * Page size sent to the server. computeCount also compares each page against it to detect the
	 * last page.
	 */
	private int pageSize = 10;
	/**
	 * Recomputed from count before every fetch, so the starting value of 1 is only a default.
	 */
	private int pageIndex = 1;
	private com.downjoy.libcore.a.h imageLoader;

	/**
	 * Appends the loaded page to gifts instead of replacing it, so the list grows with each page.
	 * A page shorter than pageSize means the end was reached. For example, 7 items with a page
	 * size of 10 calls onNoMoreData. A null or empty page shows the empty view only while the
	 * network is up. The returned total becomes the adapter's count.
	 */
	@Override
	public final int computeCount(Object data) {
		List<NgGift> gi = (List<NgGift>) data;
		if (gi != null && !gi.isEmpty()) {
			for (NgGift gift : gi) {
				gifts.add(gift);
			}
			if (gi.size() < pageSize) {
				callback.onNoMoreData();
			}

		} else if (NetworkUtils.isNetworkAvailable(context2)) { // 无数据时显示空视图
			callback.setEmptyVisible(true);
			if (callback != null) {
				callback.onNoMoreData();
			}
		}
		return gifts.size();
	}

	/**
	 * Runs the blocking network fetch. The result is passed to computeCount, and a null result
	 * there counts as an empty page.
	 */
	@Override
	public final Object loadData() {
		return fetchGifts();
	}

	@Override
	public final Object getItem(int position) {
		return gifts.get(position);
	}

	public GiftListAdapter(Context context, NgGameFragment callback) {
		super(context);
		this.context2 = context;
		this.accountId = callback.getChannelId2();
		this.callback = callback;
		imageLoader = ImageLoaderProvider.getImageLoader(context);
	}

	List<NgGift> gifts = new ArrayList<NgGift>();

	@Override
	public final int getCount() {
		return gifts.size();
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	/**
	 * Rebinds a recycled NgGiftItem. The rob listener is attached only when the view is first
	 * created, because the listener reads its gift from the button's tag, which is reset here on
	 * every bind.
	 */
	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		NgGiftItem giftItem;

		if (convertView == null) {
			giftItem = new NgGiftItem(context2);
			giftItem.setActionClickListener(new RobClickListener(this));
		} else {
			giftItem = (NgGiftItem) convertView;
		}

		NgGift gift = gifts.get(position);
		giftItem.getActionButton().setTag(gift);

		giftItem.setTitleText(gift.getGiftName());
		giftItem.setSubtitleText(gift.getEndTime());

		// 礼包剩余率
		float rate = gift.getStocks() * 100.0f / (float) gift.getTotalCount();
		// The percentage is clamped for display. Any positive remainder shows at least 1, and the
		// rest are truncated. For example, 3 of 500 left gives 0.6, which shows as 1; 250 of 1000
		// gives 25.
		int progress;
		if (rate > 0) {
			// 礼包剩余率低于1%，按1%算
			if (rate < 1) {
				progress = 1;
			} else {
				progress = (int) rate;
			}
		} else {
			progress = 0;
		}
		giftItem.setPercentText(String.valueOf(progress));
		giftItem.setProgress(progress);

		// Out of stock takes priority over "already grabbed". A gift with no stock shows NONE even
		// if the user holds it.
		if (gift.getStocks() <= 0) {
			giftItem.setGiftState(RobState.NONE);
		} else if (gift.isHasGift()) {
			giftItem.setGiftState(RobState.ROBBED);
		} else {
			giftItem.setGiftState(RobState.ROB);
		}

		// Starts loading the gift icon into the row's image view.
		imageLoader.a(gift.getGiftIcon(), giftItem.getGiftImage(), com.downjoy.libcore.a.a.b.a());

		return giftItem;
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the adapter. RobGiftTask relies on it to reach that thread from its worker. Message 0
	 * carries the NgGiftDetail returned by a grab.
	 */
	Handler handler = new Handler() {
		@Override
		public final void handleMessage(android.os.Message message) {
			super.handleMessage(message);
			if (message.what == 0) {
				Dialogs.dismissInfoDialog();
				final NgGiftDetail gift = (NgGiftDetail) message.obj;
				GiftResult result = GiftResult.valueOf(gift.getResult());
				switch (result) {
				case SUCCESS:
					Dialogs.showContactDialog(result.message,
							gift.getAccount(), gift.getPackageName());
					// 更新ListView
					for (NgGift local : gifts) {
						// Only the first gift with a matching id is marked, and the list is
						// redrawn once. The mark lasts until the list is reloaded, when fetchGifts
						// sets it again from GiftStorageDao.
						if (local.getGiftId() == gift.getGiftId()) {
							local.setHasGift(true);
							notifyDataSetChanged();
							break;
						}
					}
					break;

				case HAD_ACCOUNT:
				case SOLD_OUT:
				case NOT_RIGHT_TIME:
				case NOT_ITEM:
					Dialogs.showNoticeDialog(result.message, false, null);
					break;
				// The NOT_QUALIFIED dialog offers a retry. Confirming reopens the loading dialog
				// and runs a new RobGiftTask for the same sale id. Results not listed in this
				// switch only close the loading dialog.
				case NOT_QUALIFIED:
					Dialogs.showNoticeDialog(result.message, true,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Dialogs.dismissNoticeDialog();
									Dialogs.showInfoDialog(
											context2.getResources().getString(
													R.string.loading_help),
											context2.getResources().getString(
													R.string.few_mini_rob));
									new Thread(new RobGiftTask(
											GiftListAdapter.this, gift
													.getSaleId())).start();
								}
							});
					break;
				}
			}
		};
	};

	/**
	 * Blocking fetch of the next page. It returns null when accountId is 0 or when the request
	 * fails.
	 */
	private List<NgGift> fetchGifts() {
		// The page number is derived from the items loaded so far. For example, a count of 0 gives
		// page 1 and a count of 20 gives page 3.
		this.pageIndex = count / 10 + 1;
		List<NgGift> gifts = null;
		try {
			if (accountId != 0) {
				gifts = ServiceHolder.getClient(context2).getGifts(
						accountId, pageSize, pageIndex);
				// Marks gifts that are already in the local storage box, so getView shows them as
				// grabbed.
				for (NgGift gift : gifts) {
					if (GiftStorageDao.hasGift(context2,
							gift.getGiftId())) {
						gift.setHasGift(true);
					}
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// This runs on the loader's worker thread, so the error is posted through handler to
			// show it on the thread that owns the handler.
			handler.post(new Runnable() {

				@Override
				public void run() {
					if(callback != null){
						callback.showLoadError();
					}
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			handler.post(new Runnable() {

				@Override
				public void run() {
					if(callback != null){
						callback.showLoadError();
					}
				}
			});
		}
		return gifts;

	}

}
