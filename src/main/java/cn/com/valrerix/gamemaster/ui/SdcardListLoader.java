/*
 * Reads the file names in the explorer's current directory on a background thread. Afterwards it
 * appends them to the explorer's list, shows the current path and refreshes the adapter.
 */
package cn.com.valrerix.gamemaster.ui;

import java.util.List;

import cn.com.valrerix.gamemaster.util.BackgroundTask;

final class SdcardListLoader extends BackgroundTask {
		final SDcardExplorer explorer;

		private SdcardListLoader(SDcardExplorer sdcardExplorer) {
			explorer = sdcardExplorer;
		}

		SdcardListLoader(SDcardExplorer sdcardExplorer, byte ignored) {
			this(sdcardExplorer);
		}

		private List<String> fileList;

		@Override
		protected final Object doInBackground(Object[] params) {
			fileList = explorer.fileExplorer.listFileNames();
			return fileList;
		}

		@Override
		protected final void onPostExecute(Object result) {
			List list = (List) result;
			super.onPostExecute(list);
			// A null result leaves the name list, the path label and the adapter unchanged.
			if (list != null) {
				// The names are appended, not swapped in, so the caller must clear fileNames
				// before running this task or old entries stay in the list.
				explorer.fileNames.addAll(list);
				explorer.pathText.setText(explorer.fileExplorer.getCurrentPath());
				explorer.fileAdapter.notifyDataSetChanged();
			}
		}
	}
