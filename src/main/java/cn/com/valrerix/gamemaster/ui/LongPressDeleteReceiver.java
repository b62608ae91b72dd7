/*
 * Handles the long-press delete broadcast, which MainActivity registers in onStart and drops in
 * onStop. It swaps the game grid for the delete area, empties or creates both recommendation
 * lists, and binds a new AppIconAdapter over the page list to the recommendation grid. The saved
 * recommend setting then picks the loader: RecommendGameLoadTask when true, otherwise a
 * GameListLoadTask with code 0 that is kept in queryTask.
 */
package cn.com.valrerix.gamemaster.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.valrerix.gamemaster.adapter.AppIconAdapter;
import cn.com.valrerix.gamemaster.modul.App;

import java.util.ArrayList;

class LongPressDeleteReceiver extends BroadcastReceiver {
	
	final MainActivity activity;
	
	LongPressDeleteReceiver(MainActivity mainActivity){
		activity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("LONG_PRESSED_DEL")){
			
			activity.deleteLayout.setVisibility(View.VISIBLE);
			activity.appGrid.setVisibility(View.GONE);

			// Both branches reset the lists in the same way; only the task they start differs.
			if(activity.prefs.getBoolean("KEY_RECONMMEND_GAME", false)){
				if(activity.recommendPageApps == null){
					activity.recommendPageApps = new ArrayList<App>(); 
				}else{
					activity.recommendPageApps.clear();
				}
				
				if(activity.recommendApps == null){
					activity.recommendApps = new ArrayList<App>();
				}else{
					activity.recommendApps.clear();
				}
				// The adapter is bound to recommendPageApps, the same list the refresh button in
				// MainActivity later refills in place.
				activity.recommendAdapter = new AppIconAdapter(activity.context, activity.recommendPageApps);
				activity.recommendGrid.setAdapter(activity.recommendAdapter);
				new RecommendGameLoadTask(activity).execute();
				
			}else{
				if(activity.recommendPageApps == null){
					activity.recommendPageApps = new ArrayList<App>(); 
				}else{
					activity.recommendPageApps.clear();
				}
				
				if(activity.recommendApps == null){
					activity.recommendApps = new ArrayList<App>();
				}else{
					activity.recommendApps.clear();
				}
				activity.recommendAdapter = new AppIconAdapter(activity.context, activity.recommendPageApps);
				activity.recommendGrid.setAdapter(activity.recommendAdapter);
				// Stored on the activity so the running query can be reached from there.
				activity.queryTask = new GameListLoadTask(activity, (byte) 0);
				activity.queryTask.execute();
			}
		}
	}
}
