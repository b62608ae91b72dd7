/*
 * Declares a service that only overrides onBind, returning null.
 */
package cn.com.valrerix.gamemaster.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class OffLineDownloadService extends Service
{
	@Override
	public IBinder onBind(Intent arg0)
	{
		return null;
	}
}
