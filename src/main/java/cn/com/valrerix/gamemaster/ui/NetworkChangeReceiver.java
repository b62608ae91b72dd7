/*
 * On the local network broadcast, sets the preference that stops games being read from the local
 * database and, if games are already listed, loads their details.
 */
package cn.com.valrerix.gamemaster.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkChangeReceiver extends BroadcastReceiver {
	
	final MainActivity activity;
	
	NetworkChangeReceiver(MainActivity mainActivity){
		activity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("KEY_NETWORK_CHANGER_TRUE")){
			activity.prefs.putString("KEY_IS_READGAME_FROM_LOCALDB", "read_local_not");
			// Details load only when the grid already holds at least one app.
			if(activity.installedApps != null && activity.installedApps.size() > 0){
				new GameDetailsLoadTask(activity).execute();
			}
		}
	}
}
