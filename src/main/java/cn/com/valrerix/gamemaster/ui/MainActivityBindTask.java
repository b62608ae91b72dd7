package cn.com.valrerix.gamemaster.ui;

import cn.com.valrerix.gamemaster.util.BackgroundTask;

final class MainActivityBindTask extends BackgroundTask {
	
	final MainActivity activity;
	
	private MainActivityBindTask(MainActivity activity) {
        this.activity = activity;
    }

    // The byte argument is unused; it only gives this constructor its own signature.
    MainActivityBindTask(MainActivity activity, byte b) {
        this(activity);
    }

	/**
	 * Runs the activity's game-database update on a background thread with the activity's context; the result
	 * is always null.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		this.activity.updateGameDb(this.activity.context);
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute((Void) result);
	}
}
