package cn.com.valrerix.gamemaster.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.valrerix.gamemaster.service.AppListenerService;

/**
 * Hands a package added or removed to AppListenerService, which acts on these broadcasts.
 */
public class PackageBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(intent).setClass(context, AppListenerService.class));
	}
}
