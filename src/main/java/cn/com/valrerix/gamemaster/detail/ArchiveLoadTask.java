package cn.com.valrerix.gamemaster.detail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.view.View;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.db.resolver.SafeContentResolver;
import cn.com.valrerix.gamemaster.db.schema.ArchiveTable;
import cn.com.valrerix.gamemaster.modul.GameDetail;
import cn.com.valrerix.gamemaster.network.NetworkUtils;
import cn.com.valrerix.gamemaster.util.BackgroundTask;
import cn.com.valrerix.gamemaster.util.ToastHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the local archive rows for the fragment's package, then updates the fragment and chains
 * the remote fetch. doInBackground queries the archive table ordered by ARCHIVE_TYPE and copies
 * each row into a GameDetail. onPostExecute recounts the type-0 rows into newArchiveCount and
 * gives the list to the adapter while the fragment is resumed. It then starts ArchiveFetchTask on
 * a new thread when the network is available; offline, it drops the footer if rows exist, or stops
 * the spinner with a failure toast.
 */
final class ArchiveLoadTask extends BackgroundTask{

	final ArchiveListFragment owner;
	
	ArchiveLoadTask(ArchiveListFragment owner) {
		this.owner=owner;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		
		Context context = owner.activity;
		String packageName = owner.packageName;
		List<GameDetail> gameDetials = null;
		// A null package name or a null cursor leaves the result null.
		if(packageName!=null){
			ContentResolver contentResolver = context.getContentResolver();
			Cursor cursor = SafeContentResolver.query(context, contentResolver, ArchiveTable.CONTENT_URI, null, "PACKAGE_NAME=?", new String[]{packageName}, "ARCHIVE_TYPE asc");
			if (cursor != null) {
				gameDetials = new ArrayList<GameDetail>();
				while (cursor.moveToNext()) {
					GameDetail detail = new GameDetail();
					String path = cursor.getString(cursor
							.getColumnIndex("PATH"));
					String name = cursor.getString(cursor
							.getColumnIndex("NAME"));
					int archiveType = cursor.getInt(cursor
							.getColumnIndex("ARCHIVE_TYPE"));
					long createdDate = cursor.getLong(cursor
							.getColumnIndex("CREATED_DATE"));
					String versionName = cursor.getString(cursor
							.getColumnIndex("VERSION_NAME"));
					int versionCode = cursor.getInt(cursor
							.getColumnIndex("VERSION_CODE"));
					String description = cursor.getString(cursor
							.getColumnIndex("ARCHIVE_DESCRIPTION"));
					long fileSize = cursor.getLong(cursor
							.getColumnIndex("FILE_SIZE"));
					// Columns map into GameDetail setters with unrelated names: PATH goes into the
					// package name, CREATED_DATE into size and FILE_SIZE into last-modified.
					// Readers of these details depend on this mapping.
					detail.setPackageName(path);
					detail.setName(packageName);
					detail.setAppType(archiveType);
					detail.setVersionName(name);
					detail.setSize(Long.valueOf(createdDate));
					detail.setInstallPath(versionName);
					detail.setVersionCode(versionCode);
					detail.setAppName(description);
					detail.setLastModified(fileSize);
					gameDetials.add(detail);
				}
				cursor.close();
			}
		}
		return gameDetials;
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		List gameDetails = (List)result;
		super.onPostExecute(gameDetails);
		if (gameDetails != null && !gameDetails.isEmpty())
		{
			// Reset before counting so repeated loads, such as those from the observer, do not add
			// up. For example, rows typed 0, 0, 1 give 2.
			owner.newArchiveCount = 0;
			Iterator iterator = gameDetails.iterator();
			while (true)
			{
				if (!iterator.hasNext())
				{
					// Reached only after a full pass over a non-empty list.
					owner.emptyView.setVisibility(View.GONE);
					break;
				}
				if (((GameDetail)iterator.next()).getAppType() == 0)
				{
					owner.newArchiveCount = (1 + owner.newArchiveCount);
				}
			}
		}
		if (owner.isResumed())
		{
			// Passed even when null, so the adapter receives exactly what doInBackground produced.
			owner.adapter.setArchives(gameDetails);
		}
		if (NetworkUtils.isNetworkAvailable(owner.activity))
		{
			// Starts the remote fetch without setting the fragment's fetching flag. If archives
			// are already held, the task only resends message 0.
			new Thread(new ArchiveFetchTask(owner)).start();
		}
		else if (owner.adapter.getCount() > 0)
		{
			// Offline with local rows, the footer is removed instead of being left spinning.
			owner.removeLoadingFooter();
		}
		else
		{
			// Offline with no rows at all, the spinner stops and a failure toast is shown.
			owner.loadingView.setLoading(false);
			ToastHelper.getInstance(GameMasterApp.getInstance().getApplicationContext()).showToast(
					R.string.LOADDATA_FAILURE);
		}
	}

}
