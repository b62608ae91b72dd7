package cn.com.valrerix.gamemaster.ui;

import java.io.IOException;

import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.api.entity.Host;
import cn.com.valrerix.gamemaster.util.BackgroundTask;
import cn.com.valrerix.gamemaster.util.FileUtils;

/**
 * Asks the server where the current hosts file is and downloads it into the app folder through
 * AdFree.downloadHosts, which tells AdFree's handler the outcome (0 done, 1 failed).
 */
final class HostDownloadTask extends BackgroundTask {

	final AdFree activity;

	HostDownloadTask(AdFree adFree) {
		activity = adFree;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			Host host = ServiceHolder.getService(activity).getHost();
			if (host != null && host.getUrl() != null) {
				activity.hostsDir = FileUtils.getAppDir();
				activity.downloadHosts(activity, host.getUrl(), activity.hostsDir);
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(1);
		return null;
	}
}
