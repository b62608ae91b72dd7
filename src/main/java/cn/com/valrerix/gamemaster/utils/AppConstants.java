package cn.com.valrerix.gamemaster.utils;

import cn.com.valrerix.gamemaster.util.FileUtils;

/**
 * Folders and actions of the toolbox screens. The folders lie in the app's folder on the SD card
 * (util.FileUtils.getAppDir()).
 */
public final class AppConstants {

	public static final String ROOT_DIR = FileUtils.getAppDir().getAbsolutePath();

	// The downloaded games' folders: <sd card> + GAME_FOLDER + "/" + DOWNLOAD_FOLDER
	public static final String GAME_FOLDER = "/" + FileUtils.getAppDir().getName();

	public static final String DOWNLOAD_FOLDER = "download";

	public static final String CACHE_PATH = ROOT_DIR + "/cache";

	// Saved favourite pages, <title>.html
	public static final String COLLECT_PATH = ROOT_DIR + "/collect";

	// Opens MainPageActivity (the value modifier's notification)
	public static final String MAIN_ACTION = "cn.com.valrerix.gamemaster.MAIN_PAGE";

	// Opens GameChangeActivity without its title bar
	public static final String LAUNCH_ACTION = "cn.com.valrerix.gamemaster.GAME_CHANGE";
}
