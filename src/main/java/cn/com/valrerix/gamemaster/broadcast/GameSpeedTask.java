package cn.com.valrerix.gamemaster.broadcast;

import cn.com.valrerix.gamemaster.GameSpeedActivity;
import cn.com.valrerix.gamemaster.utils.Logger;
import cn.com.valrerix.gamemaster.utils.SizeFormatter;

/**
 * Re-applies the saved game speed mode after boot, with the targets GameSpeedActivity computes:
 * 0 default, 1 high, 2 equal, 3 low.
 */
final class GameSpeedTask implements Runnable {
	private final BootBroadcastReceiver receiver;

	GameSpeedTask(BootBroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		int mode = receiver.prefs.getInt("game_speed_model", 0);
		long mainCpu = SizeFormatter.getMaxCpuFreq();
		long balancedTargetFreq = (receiver.defaultMaxCpu + mainCpu) / 2;
		String[] profiles = SizeFormatter.getTotalMemory() > 512 * 1024L
				? GameSpeedActivity.PROFILES_HIGH_MEMORY : GameSpeedActivity.PROFILES_LOW_MEMORY;
		int result;
		switch (mode) {
		case 1:
			SizeFormatter.setScalingMinFreq(balancedTargetFreq);
			SizeFormatter.setScalingMaxFreq(balancedTargetFreq);
			result = SizeFormatter.setMinFreeMemory(profiles[0]);
			break;
		case 2:
			SizeFormatter.setScalingMinFreq(mainCpu / 2);
			SizeFormatter.setScalingMaxFreq(balancedTargetFreq);
			result = SizeFormatter.setMinFreeMemory(profiles[1]);
			break;
		case 3:
			SizeFormatter.setScalingMinFreq(SizeFormatter.getMinCpuFreq());
			SizeFormatter.setScalingMaxFreq(balancedTargetFreq);
			result = SizeFormatter.setMinFreeMemory(profiles[2]);
			break;
		default:
			SizeFormatter.setScalingMinFreq(receiver.defaultMinCpu);
			SizeFormatter.setScalingMaxFreq(receiver.defaultMaxCpu);
			result = SizeFormatter.setMinFreeMemory(receiver.defaultMemory);
			break;
		}
		Logger.log("debug", "boot speed mode " + mode + " result " + result);
	}
}
