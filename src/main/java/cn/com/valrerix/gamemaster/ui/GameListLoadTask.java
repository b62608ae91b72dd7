/*
 * Fetches the first page of the remote game list and turns each game into an App added to
 * MainActivity's recommendApps, keeping the first four for the recommend page. onPostExecute
 * replaces recommendPageApps with those four and refreshes the recommend adapter. When
 * recommendApps is non-empty, it also starts MainGameRecommendTask to store the full list.
 */
package cn.com.valrerix.gamemaster.ui;

import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.api.entity.AGame;
import cn.com.valrerix.gamemaster.api.entity.GameList;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.network.exception.ApiException;
import cn.com.valrerix.gamemaster.util.BackgroundTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;

public final class GameListLoadTask extends BackgroundTask {

    List<App> firstPageGames;
    List<AGame> games;
    final MainActivity activity;
    private GameList gameList;
    private int pageIndex;
    private int pageSize;

    private GameListLoadTask(MainActivity activity) {
        this.firstPageGames = new ArrayList<App>();
        // Page numbering starts at 1 here, and each request asks for 20 games.
        this.pageIndex = 1;
        this.pageSize = 20;
        this.activity = activity;
    }

    // The byte argument is unused; it only gives this constructor its own signature.
    public GameListLoadTask(MainActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadGames();
    }

    @Override
    protected void onPostExecute(Object result) {
        List<App> pageApps = (List<App>) result;
        // The adapter's list is emptied here, on the main thread, just before the new first-page
        // apps go in.
        (this.activity.recommendPageApps).clear();
        (this.activity.recommendPageApps).addAll(pageApps);
        this.activity.recommendAdapter.notifyDataSetChanged();
        // A successful fetch has already appended to recommendApps, so this holds. After a failed
        // fetch, the save still runs if recommendApps held entries from before.
        if ((this.activity.recommendApps) != null
                && (this.activity.recommendApps).size() > 0) {
            (new MainGameRecommendTask(this.activity)).execute(new App[0]);
        }
        super.onPostExecute(pageApps);
    }

    private List<App> loadGames() {
        try {
            this.gameList = ServiceHolder.getService(this.activity.context)
                    .getGameList(this.pageIndex, this.pageSize);
            this.games = this.gameList.getGames();
            if (this.games != null && this.games.size() > 0) {
                for (int i = 0; i < games.size(); i++) {
                    App app = new App();
                    app.setIconUrl((this.games.get(i)).getIconUrl());
                    app.setName((this.games.get(i)).getName());
                    app.setPackageName((this.games.get(i)).getPackageName());
                    this.activity.recommendApps.add(app);
                    // Only indexes 0 to 3 go into firstPageGames. If 20 games arrive, all 20 reach
                    // recommendApps and 4 are returned for display.
                    if (i < 4) {
                        this.firstPageGames.add(app);
                    }
                }
                // The fetched AGame list is emptied after conversion; the App objects already
                // carry the icon, name and package values.
                this.games.clear();
            }
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After a caught failure, this returns whatever was added before the error, possibly an
        // empty list, and onPostExecute shows that as the recommend page.
        return this.firstPageGames;
    }
}
