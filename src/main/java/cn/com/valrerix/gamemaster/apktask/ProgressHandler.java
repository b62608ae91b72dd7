/*
 * Runs on its looper's thread and dispatches each ProgressMessage to its owning task: what 1 gives
 * a fraction of totalBytes, and what 2 signals an error.
 */
package cn.com.valrerix.gamemaster.apktask;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	ProgressHandler() {
	}

	@Override
	public final void handleMessage(Message msg) {
		ProgressMessage pgmsg = (ProgressMessage) msg.obj;
		switch (msg.what) {
		case 1:
			// For example, 5 MB copied of a 20 MB total gives 0.25.
			float progress = pgmsg.bytes * 1.0f / pgmsg.owner.totalBytes;
			pgmsg.owner.onProgress(progress);
			break;
		case 2:
			pgmsg.owner.onError();
			break;
		default:
			break;
		}
	}
}
