/*
 * Worker-thread job that grabs one gift by sale id. It requests the gift detail, and on SUCCESS it
 * inserts a storage-box row unless that gift id is already stored. The detail is then sent to the
 * adapter's handler as message 0 on every outcome, and the handler shows the result. API, parse
 * and I/O failures instead post a runnable that closes the loading dialog and reports a load
 * error.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.content.ContentValues;
import android.content.Context;

import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.api.entity.GiftResult;
import cn.com.valrerix.gamemaster.api.entity.NgGiftDetail;
import cn.com.valrerix.gamemaster.api.entity.NgGiftStorage;
import cn.com.valrerix.gamemaster.apktask.Dialogs;
import cn.com.valrerix.gamemaster.database.GiftStorageDao;
import cn.com.valrerix.gamemaster.db.resolver.SafeContentResolver;
import cn.com.valrerix.gamemaster.db.schema.StorageBoxTable;
import cn.com.valrerix.gamemaster.network.exception.ApiException;

import java.io.IOException;

import org.apache.http.ParseException;

final class RobGiftTask implements Runnable {
	public RobGiftTask(GiftListAdapter listAdapter, long saleId) {
		this.adapter = listAdapter;
		this.saleId = saleId;
	}

	final GiftListAdapter adapter;
	long saleId;

	@Override
	public final void run() {
		try {
			// Blocking server call. It must not run on the UI thread, which is why
			// RobClickListener and the retry path start a new thread.
			NgGiftDetail gift = ServiceHolder.getClient(adapter.context2).getGiftDetail(
					saleId);
			if (GiftResult.valueOf(gift.getResult()) == GiftResult.SUCCESS) { // 领取成功
				// 保存到本地
				NgGiftStorage storage = new NgGiftStorage();
				storage.setAccount(gift.getAccount());
				storage.setGiftIcon(gift.getGiftIcon());
				storage.setGiftName(gift.getGiftName());
				storage.setExpireTime(gift.getExpireTime());
				String pkgname = gift.getPackageName();
				//返回的包名为空时使用当前页面的游戏包名
				pkgname = null == pkgname ? adapter.callback.getPackageName(): pkgname;
				storage.setPackageName(pkgname);
				storage.setGiftId(gift.getGiftId());
				storage.setChannelId(gift.getId());
				Context context = adapter.context2;
				long giftId = storage.getGiftId();
				// The lookup by gift id keeps at most one stored row per gift. A repeated
				// successful grab of the same gift adds nothing.
				if (!GiftStorageDao
						.hasGift(context, giftId)) {
					ContentValues values = new ContentValues();
					values.put("ACCOUNT",
							storage.getAccount());
					// ACCOUNT_ID is the column DeleteClickListener matches when soft-deleting this
					// row.
					values.put("ACCOUNT_ID", gift.getAccountId());
					values.put("PWD", gift.getPassword());
					values.put("CHANNEL_ID",
							storage.getChannelId());
					values.put("EXPIRED_DATE",
							storage.getExpireTime());
					values.put("GIFT_ID",
							storage.getGiftId());
					values.put("GIFT_NAME",
							storage.getGiftName());
					values.put("ICON",
							storage.getGiftIcon());
					values.put("PACKAGE_NAME",
							storage.getPackageName());
					// New rows start not deleted, so StorageListAdapter shows them on its next
					// load.
					values.put("IS_DELETE", 0);
					SafeContentResolver.insert(context, context
							.getContentResolver(),
							StorageBoxTable.CONTENT_URI, values);
				}
			}

			// 更新抢礼包按钮状态
			adapter.handler.sendMessage(adapter.handler.obtainMessage(0, gift));
		} catch (ApiException | ParseException e) {
			e.printStackTrace();
			// On failure no detail reaches the handler, so the loading dialog must be closed here
			// as well.
			adapter.handler.post(new Runnable() {

				@Override
				public void run() {
					Dialogs.dismissInfoDialog();
					if(adapter.callback != null){
						adapter.callback.showLoadError();
					}
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			adapter.handler.post(new Runnable() {

				@Override
				public void run() {
					Dialogs.dismissInfoDialog();
					if(adapter.callback != null){
						adapter.callback.showLoadError();
					}
				}
			});
		}
	}
}
