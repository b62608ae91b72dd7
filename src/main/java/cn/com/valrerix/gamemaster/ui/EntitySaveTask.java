/*
 * Saves one GameText entry off the UI thread, then tells the SD-card explorer, through its
 * handler, that the save has finished by sending message code 100.
 */
package cn.com.valrerix.gamemaster.ui;

import android.os.Message;

import cn.com.valrerix.gamemaster.api.entity.GameText;
import cn.com.valrerix.gamemaster.storage.EntitySaver;
import cn.com.valrerix.gamemaster.util.BackgroundTask;

final class EntitySaveTask extends BackgroundTask {
		final SDcardExplorer explorer;
		String typeName = null;
		String idValue = null;
		GameText entry = null;

		@Override
		protected final Object doInBackground(Object[] params) {
			new EntitySaver(entry).save();
			// The result is false no matter what save did, and onPostExecute does not read it, so
			// message 100 goes out after every save.
			return Boolean.valueOf(false);
		}

		@Override
		protected final void onPostExecute(Object result) {
			super.onPostExecute((Boolean) result);
			Message message = Message.obtain();
			message.what = 100;
			explorer.handler.sendMessage(message);
		}

		@Override
		protected final void onProgressUpdate(Object[] values) {
			Integer[] progress = (Integer[]) values;
			super.onProgressUpdate(progress);
			// Only the first progress value is printed, to standard output.
			System.out.print(progress[0]);
		}

		public EntitySaveTask(SDcardExplorer sdcardExplorer, String id, String type) {
			explorer = sdcardExplorer;
			typeName = type;
			idValue = id;
			// The entry is built up front so doInBackground only has to save it: the summary holds
			// the id and the link holds the type.
			entry = new GameText();
			entry.setSummary(idValue);
			entry.setLink(typeName);
		}
	}
