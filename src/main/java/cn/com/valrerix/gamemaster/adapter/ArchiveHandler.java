/*
 * Redraws ArchiveAdapter on the handler's thread after each download message; message -1 also
 * shows a failure toast, and any other code only redraws.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.gamemaster.util.ToastHelper;

final class ArchiveHandler extends Handler {
	final ArchiveAdapter adapter;
	ArchiveHandler(ArchiveAdapter adapter2) {
		adapter = adapter2;
	}
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == -1) {
			ToastHelper.getInstance(adapter.context).showToast(2131296369);
		}
		adapter.notifyDataSetChanged();
	}
}
