/*
 * Static helpers that store and read gift records through SafeContentResolver on
 * StorageBoxTable.CONTENT_URI. saveGifts inserts each gift not already stored under its GIFT_ID.
 * getGifts returns the rows for one CHANNEL_ID with IS_DELETE 0, and isDeleted reads that flag by
 * ACCOUNT_ID. The gift's id goes into ACCOUNT_ID on save and comes back from it on load.
 */
package cn.com.valrerix.gamemaster.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.com.valrerix.gamemaster.api.entity.NgGiftStorage;
import cn.com.valrerix.gamemaster.db.schema.StorageBoxTable;
import cn.com.valrerix.gamemaster.db.resolver.SafeContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包保管箱Dao
 * 
 * 
 */
public final class GiftStorageDao {

	/**
	 * 保存多个礼包
	 */
	public static final void saveGifts(Context ctx, List<NgGiftStorage> gifts) {
		if (gifts == null || gifts.isEmpty()) {
			return;
		}
		for (NgGiftStorage gift : gifts) {
			// There is one query per gift, so a repeated GIFT_ID inside the same list is stored
			// once: the first copy is inserted before the second is checked.
			if (hasGift(ctx, gift.getGiftId())) {
				// 如果已经存在，则不进行存储动作
				continue;
			}
			ContentValues cv = new ContentValues();
			cv.put("ACCOUNT", gift.getAccount());
			cv.put("ACCOUNT_ID", gift.getId());
			cv.put("CHANNEL_ID", gift.getChannelId());
			cv.put("CREATED_DATE", gift.getCreateTime());
			cv.put("EXPIRED_DATE", gift.getExpireTime());
			cv.put("GIFT_DESC", gift.getDescription());
			cv.put("GIFT_ID", gift.getGiftId());
			cv.put("GIFT_NAME", gift.getGiftName());
			cv.put("ICON", gift.getGiftIcon());
			cv.put("PACKAGE_NAME", gift.getPackageName());
			cv.put("PWD", gift.getPassword());
			// 新存入的礼包标记为未删除
			cv.put("IS_DELETE", 0);
			SafeContentResolver.insert(ctx, ctx.getContentResolver(),
					StorageBoxTable.CONTENT_URI, cv);
		}
	}

	/**
	 * 是否已经存在这个礼包
	 */
	public static final boolean hasGift(Context ctx, long giftId) {
		// Existence needs only one column. The finally block closes the cursor even on the early
		// return, and a null cursor counts as absent.
		String Columns[] = new String[] { "GIFT_NAME" };
		String Selection = "GIFT_ID=?";
		String SelArgs[] = new String[] { String.valueOf(giftId) };
		Cursor c = SafeContentResolver.query(ctx, ctx.getContentResolver(),
				StorageBoxTable.CONTENT_URI, Columns, Selection, SelArgs, null);
		boolean has = false;
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					has = true;
					return has;
				}
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return has;

	}

	/**
	 * 获得指定渠道下未删除的礼包
	 */
	public static final List<NgGiftStorage> getGifts(Context ctx,
			long nowDateTime) {
		String Columns[] = new String[] { "ACCOUNT_ID",
				"ACCOUNT", "ICON",
				"GIFT_NAME",
				"EXPIRED_DATE",
				"PACKAGE_NAME", "PWD" };
		// The nowDateTime argument is bound to CHANNEL_ID. A null cursor gives null, and no
		// matches give an empty list.
		String Selection = "CHANNEL_ID=? and IS_DELETE=?";
		String SelArgs[] = new String[] { String.valueOf(nowDateTime),String.valueOf(0) };//未删除的
		Cursor c = SafeContentResolver.query(ctx, ctx.getContentResolver(),
				StorageBoxTable.CONTENT_URI, Columns, Selection, SelArgs, null);
		if (c != null) {
			List<NgGiftStorage> gifts = new ArrayList<NgGiftStorage>();
			try {
				if (c.moveToFirst()) {
					do {
						// Only the queried columns are set here, so GIFT_ID, CHANNEL_ID,
						// description and creation date are not filled on the returned objects.
						NgGiftStorage gift = new NgGiftStorage();
						String account = c.getString(c
								.getColumnIndex("ACCOUNT"));
						String icon = c.getString(c
								.getColumnIndex("ICON"));
						String giftName = c
								.getString(c
										.getColumnIndex("GIFT_NAME"));
						String expireTime = c
								.getString(c
										.getColumnIndex("EXPIRED_DATE"));
						String packageName = c
								.getString(c
										.getColumnIndex("PACKAGE_NAME"));

						long giftId = c.getLong(c
								.getColumnIndex("ACCOUNT_ID"));

						gift.setAccount(account);
						gift.setGiftIcon(icon);
						gift.setGiftName(giftName);
						gift.setExpireTime(expireTime);
						gift.setPackageName(packageName);
						gift.setId(giftId);
						gift.setPassword(c.getString(c.getColumnIndex("PWD")));
						gifts.add(gift);
					} while (c.moveToNext());
				}
				return gifts;
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return null;
	}

	/**
	 * 是否被删除的礼包
	 */
	public static final boolean isDeleted(Context ctx, long accountId) {
		String Columns[] = new String[] { "IS_DELETE" };
		String Selection = "ACCOUNT_ID=?";
		String SelArgs[] = new String[] { String.valueOf(accountId) };
		Cursor c = SafeContentResolver.query(ctx, ctx.getContentResolver(),
				StorageBoxTable.CONTENT_URI, Columns, Selection, SelArgs, null);
		if(c!=null){
			try {
				// Only the first matching row is checked, and the result is true only when its
				// flag is exactly 1, so a missing row or a null cursor gives false.
				if (c.moveToFirst()) {
					if (c.getInt(c
							.getColumnIndex("IS_DELETE")) == 1) {
						return true;
					}
				}
			} finally {
				c.close();
			}
		}
		return false;
	}
}
