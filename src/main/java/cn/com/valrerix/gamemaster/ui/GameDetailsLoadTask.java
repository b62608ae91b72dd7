/*
 * Adds data from two remote calls to MainActivity's installed apps, then refreshes the app grid
 * and starts SaveLocalGamesTask to write the results locally. The call by package names fills the
 * evaluation, strategy and game-type values. The installed-games call fills the channel id and
 * archive count. Each call's exceptions are caught separately, so one call can fail while the
 * other's data still applies.
 */
package cn.com.valrerix.gamemaster.ui;

import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.api.entity.AGame;
import cn.com.valrerix.gamemaster.api.entity.DGame;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.network.exception.ApiException;
import cn.com.valrerix.gamemaster.util.BackgroundTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public final class GameDetailsLoadTask extends BackgroundTask {

	final MainActivity activity;
	
	public GameDetailsLoadTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... objects) {
		return loadGameDetails();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute((List<App>)result);
		activity.appAdapter.notifyDataSetChanged();
		// Saving starts only after the adapter refresh, and it reads the same installedApps list
		// this task has just changed in place.
		new SaveLocalGamesTask(activity).execute(new String[0]);
	}
	
	/**
	 * Returns the activity's own installedApps list after changing it in place. With a null or
	 * empty list, no request is made and the list comes back unchanged.
	 */
	private List<App> loadGameDetails() {
		List<String> packageNames = new ArrayList<String>();
		
		if (activity.installedApps != null && activity.installedApps.size() > 0) {
			for (int k = 0; k < activity.installedApps.size(); k++) {
				packageNames.add((activity.installedApps).get(k)
						.getPackageName());
			}
			try {
				List<AGame> actualGames = ServiceHolder.getService(activity.context).getGamesByPackages(packageNames);
				if (actualGames != null && actualGames.size() > 0) {
					// Any non-empty reply sets hasShownGuide, which SaveLocalGamesTask later
					// resets to false.
					activity.hasShownGuide = true;
					
					// Matching is a nested scan by package name, so each reply entry updates every
					// installed app with that package; the cost is replies times apps comparisons.
					for (int i = 0; i < actualGames.size(); i++) {
						for (int j = 0; j < (activity.installedApps).size(); j++) {
							if ((actualGames.get(i)).getPackageName().equals(
									((activity.installedApps).get(j))
											.getPackageName())) {
								(activity.installedApps).get(j).setEvaluateCount(
										(actualGames.get(i)).getEvaluationCount());
								(activity.installedApps).get(j).setStrategyCount(
										(actualGames.get(i)).getStrategyCount());
								(activity.installedApps).get(j).setGid(
										(actualGames.get(i)).getGameType());
							}
						}
					}
				}
			} catch (ApiException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				int netArchiveCount = 0;
				List<DGame> downlodGames = ServiceHolder.getClient(this.activity.context).getInstalledGames(this.activity.installedApps);
				if (downlodGames != null && downlodGames.size() > 0) {
					activity.hasShownGuide = true;
					
					for (int i = 0; i < downlodGames.size(); i++) {
						for (int j = 0; j < (activity.installedApps).size(); j++) {
							if (((activity.installedApps).get(j)).getPackageName().equals(
									(downlodGames.get(i)).getPackageName())) {
								// A channel id of zero or less leaves the app's current channel id
								// in place, but the archive count is always overwritten by the
								// matching entry.
								if ((downlodGames.get(i)).getChannelId() > 0) {
									((activity.installedApps).get(j)).setChannelId((downlodGames
											.get(i)).getChannelId());
								}
								netArchiveCount = (downlodGames.get(i))
										.getNetArchiveCount();
								netArchiveCount += 0;
								((activity.installedApps).get(j)).setArchiveCount(netArchiveCount);
							}
						}
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return activity.installedApps;
	}
}
