package cn.com.valrerix.gamemaster.utils;

import android.content.Context;

import cn.com.valrerix.gamemaster.util.PreferenceStore;

/**
 * The toolbox's settings, kept in the app's PreferenceStore. getString gives null for a key never
 * set.
 */
public final class AppPrefs {

	private final PreferenceStore store;

	public AppPrefs(Context context) {
		store = PreferenceStore.getInstance(context);
	}

	public final String getString(String key) {
		return store.getString(key, null);
	}

	public final void setString(String key, String value) {
		store.putString(key, value);
	}
}
