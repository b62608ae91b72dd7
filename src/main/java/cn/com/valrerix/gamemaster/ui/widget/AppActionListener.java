package cn.com.valrerix.gamemaster.ui.widget;

import cn.com.valrerix.gamemaster.modul.App;

/**
 * Told when the "action" item of the game menu is tapped: the host shares the game.
 */
public interface AppActionListener {
	void shareApp(App app);
}
