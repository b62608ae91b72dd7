/*
 * Loads the APK list for one FreeFlowAppListFragment on a background thread and hands it to that
 * fragment's adapter. The owner's listType picks the sources. With -1 it merges all repository
 * APKs with AppTable rows whose install location is not ROM. With 1 it merges game APKs with user
 * apps, and with 0 it merges non-game APKs with system apps. onStartLoading always calls
 * forceLoad, and deliverResult pushes the result straight into the adapter and redraws it.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import cn.com.valrerix.gamemaster.common.enums.StorageLocation;
import cn.com.valrerix.gamemaster.database.ApkRepository;
import cn.com.valrerix.gamemaster.database.AppDao;
import cn.com.valrerix.gamemaster.db.resolver.SafeContentResolver;
import cn.com.valrerix.gamemaster.db.schema.AppTable;
import cn.com.valrerix.gamemaster.modul.Apk;

import java.util.ArrayList;
import java.util.List;

final class ApkListLoader extends AsyncTaskLoader<Object> {
	final FreeFlowAppListFragment owner;

	@Override
	protected void onStartLoading() {
		forceLoad();
	}

	@Override
	public Object loadInBackground() {
		List<Apk> list = null;
		if (owner.listType == -1) {
			list = ApkRepository.getAllApks(owner.activity);
			List<Apk> extraList = getExternalApks(owner.activity);
			for (Apk apk : extraList) {
				// contains relies on Apk.equals, so entries already in the base list are not added
				// twice. Each check is a linear scan, so the merge grows with the product of the
				// two list sizes.
				if (!list.contains(apk))
					list.add(apk);
			}
		} else if (owner.listType == 1) {
			list = ApkRepository.getGameApks(owner.activity);
			List<Apk> userApks = AppDao.getUserApks(owner.activity);
			for (Apk apk : userApks) {
				if (!list.contains(apk))
					list.add(apk);
			}
		} else if (owner.listType == 0) {
			list = ApkRepository.getNonGameApks(owner.activity);
			List<Apk> systemApks = AppDao.getSystemApks(owner.activity);
			for (Apk apk : systemApks) {
				if (!list.contains(apk))
					list.add(apk);
			}
		}
		return list;
	}

	private List<Apk> getExternalApks(Context context) {
		// Selects every AppTable row whose INSTALL_LOCATION differs from the ROM enum name. A null
		// cursor yields an empty list.
		Cursor cursor = SafeContentResolver.query(context, 
				context.getContentResolver(), AppTable.CONTENT_URI, null, "INSTALL_LOCATION!=?",
				new String[] { StorageLocation.ROM.name() }, null);
		ArrayList<Apk> apkList = new ArrayList<Apk>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Apk apk = new Apk();
				apk.setPkgName(cursor.getString(cursor.getColumnIndex("PACKAGE_NAME")));
				apk.setAppName(cursor.getString(cursor.getColumnIndex("NAME")));
				apk.setApkFileSize(cursor.getLong(cursor.getColumnIndex("FILE_SIZE")));
				apk.setApkFilePath(cursor.getString(cursor.getColumnIndex("INSTALL_PATH")));
				apkList.add(apk);
			}
			cursor.close();
		}
		return apkList;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void deliverResult(Object data) {
		List<Apk> list = (List<Apk>) data;
		owner.adapter.setApkList(list);
		owner.adapter.notifyDataSetChanged();
	}

	public ApkListLoader(FreeFlowAppListFragment fragment, Context context) {
		super(context);
		owner = fragment;
	}
}
