/*
 * Stores MainActivity's full recommendApps list through RecommendStore, then sets the
 * KEY_RECONMMEND_GAME preference.
 */
package cn.com.valrerix.gamemaster.ui;

import cn.com.valrerix.gamemaster.database.RecommendStore;
import cn.com.valrerix.gamemaster.util.BackgroundTask;

public final class MainGameRecommendTask extends BackgroundTask {
	
	final MainActivity activity;

    public MainGameRecommendTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... parameter) {
        RecommendStore.saveRecommendGames(activity.context, activity.recommendApps);
        // The flag is written only after the save call returns.
        activity.prefs.putBoolean("KEY_RECONMMEND_GAME", true);
        return null;
    }
}
