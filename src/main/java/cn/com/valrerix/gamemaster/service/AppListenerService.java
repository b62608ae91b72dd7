/*
 * Runs when an intent reports that an app package was installed or removed. It turns the intent's
 * data string into a bare package name and stores it, with a fresh GameListLoader, in the two
 * fields. It then starts a new thread running PackageAddedTask or PackageRemovedTask, passing this
 * service. Intents with any other action are ignored.
 */
package cn.com.valrerix.gamemaster.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.com.valrerix.gamemaster.utils.Logger;

public class AppListenerService extends Service {

	/**
	 * Both fields are overwritten on every add or remove intent, so they hold only the most recent
	 * event.
	 */
	cn.com.valrerix.gamemaster.data.GameListLoader dataLoader;
	String packageName;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (intent != null) {

			if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
				dataLoader = new cn.com.valrerix.gamemaster.data.GameListLoader(
						this.getApplicationContext());

				packageName = intent.getDataString();
				// Package intents carry data like "package:com.example.game"; keeping what follows
				// the first colon gives "com.example.game", while a string with no colon is kept
				// whole.
				if (packageName.contains(":"))
					packageName = packageName.substring(
							packageName.indexOf(":") + 1, packageName.length());
				Logger.d("debug", "AppListenerService :安装了:" + packageName
						+ "包名的程序");

				// The fields are assigned before the thread starts, so the task is handed a
				// service whose loader and package name are already set.
				new Thread(new PackageAddedTask(this)).start();

			}

			if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
				dataLoader = new cn.com.valrerix.gamemaster.data.GameListLoader(
						this.getApplicationContext());

				packageName = intent.getDataString();
				if (packageName.contains(":"))
					packageName = packageName.substring(
							packageName.indexOf(":") + 1, packageName.length());
				Logger.d("debug", "AppListenerService :卸载了:" + packageName
						+ "包名的程序");

				new Thread(new PackageRemovedTask(this)).start();

			}

		}

		// Returns the superclass's default restart mode.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
