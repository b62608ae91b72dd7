/*
 * Runs as a background task that recursively deletes the file or directory at filePath and then
 * removes that path's archive record through ArchiveDao. onPreExecute shows the shared progress
 * dialog before the work starts, and onPostExecute dismisses it once the work returns.
 */
package cn.com.valrerix.gamemaster.apktask;

import android.content.Context;

import java.io.File;

import cn.com.valrerix.gamemaster.database.ArchiveDao;
import cn.com.valrerix.gamemaster.util.BackgroundTask;
import cn.com.valrerix.gamemaster.util.FileUtils;

public final class CopyFileTask extends BackgroundTask {
	private Context context;
	private String label;
	private String filePath;

	@Override
	protected final Object doInBackground(Object... params) {
		FileUtils.deleteRecursively(new File(filePath));
		ArchiveDao.deleteArchive(context, filePath);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// doInBackground always returns null, so this Long cast only passes null on to the
		// superclass.
		super.onPostExecute((Long) result);
		Dialogs.dismissProgressDialog();
	}

	public CopyFileTask(Context context, String label, String filePath) {
		super();
		this.context = context;
		this.label = label;
		this.filePath = filePath;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		Dialogs.showProgressDialog(
				2131296363);
	}

}
