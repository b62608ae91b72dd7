/*
 * Loads the saved recommended games into MainActivity's recommendApps and adds up to the first
 * four of them to recommendPageApps, then refreshes the recommend adapter.
 */
package cn.com.valrerix.gamemaster.ui;

import cn.com.valrerix.gamemaster.database.RecommendStore;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.util.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

public final class RecommendGameLoadTask extends BackgroundTask {

    final MainActivity activity;

    private List<App> recommendGames = new ArrayList<App>();

    public RecommendGameLoadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... parameter) {
        this.activity.recommendApps = RecommendStore.loadRecommendGames(this.activity.context);
        if (this.activity.recommendApps != null && this.activity.recommendApps.size() > 0) {
            // With 10 stored games, the first loop copies indexes 0 to 3. With 3 stored games, the
            // second loop copies all three. Either way, at most four games reach the page.
            if (this.activity.recommendApps.size() > 4) {
                for (int i = 0; i < 4; i++) {
                    this.recommendGames.add(this.activity.recommendApps.get(i));
                }
            } else {
                for (int i = 0; i < this.activity.recommendApps.size(); i++) {
                    this.recommendGames.add(this.activity.recommendApps.get(i));
                }
            }
            // The first page is shown, as after GameListLoadTask.
            this.activity.pageIndex = 0;
        }
        return this.recommendGames;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Entries are appended, not replacing anything, so if recommendPageApps is already filled,
        // this adds to it.
        List<App> temResult = (List<App>) result;
        (this.activity.recommendPageApps).addAll(temResult);
        this.activity.recommendAdapter.notifyDataSetChanged();
        super.onPostExecute(temResult);
    }

}
