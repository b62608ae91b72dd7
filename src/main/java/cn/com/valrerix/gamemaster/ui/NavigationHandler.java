/*
 * Hides GameAssitNavigation's splash layout when message 0 arrives, which that activity posts one
 * second after a first-run launch.
 */
package cn.com.valrerix.gamemaster.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class NavigationHandler extends Handler{
	final GameAssitNavigation navigation;

	NavigationHandler(GameAssitNavigation navigation) {
		super();
		this.navigation = navigation;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:					
			navigation.splashLayout.setVisibility(View.GONE);			
			break;

		}
		super.handleMessage(msg);
	}

}
