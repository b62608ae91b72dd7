/*
 * Posts one notification about a shared image: tapping its body opens the file in an image viewer,
 * and tapping the view with id notifi_complet sends the file with ACTION_SEND. All state is static
 * and shared, so getInstance must run before showNotification, because only getInstance sets the
 * notification manager and the file path.
 */
package cn.com.valrerix.gamemaster.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;

import java.io.File;

public final class ShareNotifier {
	private static ShareNotifier instance; // 私有的唯一实例.
	private static Context context;
	private static NotificationManager notificationManager;
	private static Notification notification;
	private static String filePath = null;;

	static {
		context = GameMasterApp.getInstance();
	}

	private ShareNotifier(String path) {
		notificationManager = (NotificationManager) context
				.getSystemService("notification");
		if (filePath != null) {
			filePath = null;
		}
		filePath = path;
	}

	/**
	 * The first call builds the instance. Later calls only replace the shared path, so the
	 * notification shows the last path given.
	 */
	public static ShareNotifier getInstance(String path) {
		if (null == instance) {
			instance = new ShareNotifier(path);
		} else {
			if (filePath != null) {
				filePath = null;
			}
			filePath = path;
		}
		return instance;
	}

	public static void showNotification() {
		// Cancelling the same id first removes any earlier share notification before the new one
		// is posted.
		if (notificationManager != null)
			notificationManager.cancel(1212);
		notification = new Notification(R.drawable.ic_launcher,
				context.getResources().getString(R.string.game_share),
				System.currentTimeMillis());
		notification.flags |= (Notification.FLAG_AUTO_CANCEL);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.notifi_shareing);
		Intent lIntent = new Intent(Intent.ACTION_SEND);
		lIntent.setType("image/*"); 
		lIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath))); // 传输图片或者文件
																					// 采用流的方式
		lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Both PendingIntents use request code 0. Intent matching ignores extras, so
		// FLAG_UPDATE_CURRENT is what refreshes EXTRA_STREAM when a later call gives a new path.
		remoteViews
				.setOnClickPendingIntent(R.id.notifi_complet, PendingIntent
						.getActivity(context, 0, lIntent,
								PendingIntent.FLAG_UPDATE_CURRENT));
		notification.contentView = remoteViews;
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "image/*");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notification.contentIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		notificationManager.notify(1212,
				notification);
	}
}
