/*
 * Reacts to the boot-completed broadcast by loading saved game-speed values from the "game_speed"
 * preferences into this receiver's fields. If the saved checkbox flag is true, it starts a
 * background thread running a task that is given this receiver. Otherwise it stores mode 0 back to
 * the preferences.
 */
package cn.com.valrerix.gamemaster.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.com.valrerix.gamemaster.utils.Logger;

public class BootBroadcastReceiver extends BroadcastReceiver {
    long endTime;
    String speedModeName;
    String speedModeTag;
    String speedModeValue;
    long startTime;
	SharedPreferences prefs;
	long defaultMinCpu;
	long defaultMaxCpu;
	String defaultMemory;
	long lastCpuLoad;
	long lastMemLoad;
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
	        Logger.log("debug","devices boot");
	        prefs = context.getSharedPreferences("game_speed", Context.MODE_PRIVATE);
	        defaultMemory = prefs.getString("game_speed_default_memory", null);
	        // -1 (and null for the memory string) is what the fields hold when no default has been
	        // saved yet.
	        defaultMinCpu = prefs.getLong("game_speed_default_min_cpu", -1);
	        defaultMaxCpu = prefs.getLong("game_speed_default_max_cpu", -1);
	        boolean selected=prefs.getBoolean("game_speed_checked", false);
	        if(selected){//如果以前选中启动后优化，这次重启也要优化
	        	// The fields above are set before the thread starts, so the task that receives
	        	// this receiver can read them.
	        	Thread gameSpeedTask=new Thread(new GameSpeedTask(this));
	        	gameSpeedTask.start();
	        }else{//如果不开启启动后优化，那么启动模式选择改为智能模式
	        	// commit() writes synchronously, before onReceive returns.
	        	prefs.edit().putInt("game_speed_model", 0).commit();
	        }
		}
	}
}
