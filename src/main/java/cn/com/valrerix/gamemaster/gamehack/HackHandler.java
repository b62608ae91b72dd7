/*
 * Delivers results from background tasks to the shell's listener, on the thread whose looper the
 * handler was built with. MESSAGE_RESULT becomes onResult(arg2, arg1) and MESSAGE_ITEMS becomes
 * onItems(arg2, arg1, obj), so tasks put the command code in arg2. The shell is held weakly, and
 * messages that arrive after it has been collected are dropped.
 */
package cn.com.valrerix.gamemaster.gamehack;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

final class HackHandler extends Handler {
	public static final int MESSAGE_RESULT = 256;
	public static final int MESSAGE_ITEMS = 257;
	WeakReference<HackShell> shellWeakReference;
	
	HackHandler(HackShell shell) {
		this.shellWeakReference = new WeakReference<HackShell>(shell);
	}
	
	@Override
	public final void handleMessage(Message message) {
		HackShell shell = this.shellWeakReference.get();
		if (shell == null) {
			return;
		}
		switch (message.what) {
		case MESSAGE_RESULT:
			if (shell.listener != null) {
				shell.listener.onResult(message.arg2, message.arg1);
			}
			break;
		case MESSAGE_ITEMS:
			if (shell.listener != null){
				shell.listener.onItems(message.arg2, message.arg1,
						(List<HackItem>) message.obj);
			}
			break;
		}
	}
}
