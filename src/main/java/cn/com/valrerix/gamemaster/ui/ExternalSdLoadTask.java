package cn.com.valrerix.gamemaster.ui;

import java.util.List;

import cn.com.valrerix.gamemaster.api.entity.GameText;
import cn.com.valrerix.gamemaster.storage.AppInfoManager;
import cn.com.valrerix.gamemaster.util.BackgroundTask;

/**
 * Loads the stored bindings off the UI thread and adds them to the owner's storage list.
 */
final class ExternalSdLoadTask extends BackgroundTask {

	final ExternalSDMgr owner;
	private List<GameText> apps = null;

	private ExternalSdLoadTask(ExternalSDMgr owner) {
		this.owner = owner;
	}

	// The byte argument is unused; it only gives this constructor its own signature.
	ExternalSdLoadTask(ExternalSDMgr owner, byte externalSdLoadTask) {
		this(owner);
	}

	@Override
	protected Object doInBackground(Object... parameter) {
		apps = AppInfoManager.getInstance(this.owner.getApplicationContext()).getBindings();
		return apps;
	}

	@Override
	protected void onPostExecute(Object result) {
		@SuppressWarnings("unchecked")
		List<GameText> result2 = (List<GameText>) result;
		super.onPostExecute(result2);
		// Results replace the existing entries; an empty list skips the
		// adapter refresh.
		if (result2.size() > 0) {
			this.owner.storageList.clear();
			this.owner.storageList.addAll(result2);
			this.owner.storageAdapter.notifyDataSetChanged();
		}
	}
}
