/*
 * Background task that deletes each given path recursively and removes the matching APK record. A
 * progress dialog is shown before the work starts and dismissed after it ends.
 */
package cn.com.valrerix.gamemaster.apktask;

import android.content.Context;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.database.ApkRepository;
import cn.com.valrerix.gamemaster.util.BackgroundTask;
import cn.com.valrerix.gamemaster.util.FileUtils;

import java.io.File;

public final class DeleteFilesTask extends BackgroundTask {
	Context context;

	@Override
	protected final Object doInBackground(Object... params) {
		// The cast works only when the caller passes an actual String[] as the varargs array.
		String[] files = (String[]) params;
		for (String path : files) {
			// Null entries are skipped.
			if (path != null) {
				FileUtils.deleteRecursively(new File(path));
				ApkRepository.deleteApkByPath(context, path);
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Long) result);
		Dialogs.dismissProgressDialog();
	}

	public DeleteFilesTask(Context context) {
		this.context = context;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		Dialogs.showProgressDialog(R.string.deleting);
	}
}
