/*
 * Runs as a background task that recursively deletes every path handed to execute, skipping null
 * entries. The shared progress dialog is shown before the work and dismissed after it.
 */
package cn.com.valrerix.gamemaster.apktask;

import android.content.Context;

import java.io.File;

import cn.com.valrerix.gamemaster.util.BackgroundTask;
import cn.com.valrerix.gamemaster.util.FileUtils;

public final class DeleteFileTask extends BackgroundTask {
	Context context;

	@Override
	protected final Object doInBackground(Object... filePaths) {
		// The parameter array is cast to String[], so callers must pass the paths as Strings.
		for (String filePath : (String[]) filePaths) {
			if (filePath != null) {
				File file = new File(filePath);
				FileUtils.deleteRecursively(file);
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Long) result);
		Dialogs.dismissProgressDialog();
	}

	public DeleteFileTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		Dialogs.showProgressDialog(
				2131296335);

	}

}
