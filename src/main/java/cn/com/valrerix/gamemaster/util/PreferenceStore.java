/*
 * Wraps the private SharedPreferences file "PREFERENCE_GAMEMASTER" in a process-wide singleton
 * holding one shared editor. Each put commits at once, and each get returns the given default, or
 * 0 for getLong, when the key is absent.
 */
package cn.com.valrerix.gamemaster.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据存取
 * 
 */

public final class PreferenceStore {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private static PreferenceStore instance;

    private PreferenceStore(Context context) {
        this.initPreferences(context);
    }

    private void initPreferences(Context context) {
        // Both fields are filled only when one is missing; if getSharedPreferences throws, they
        // stay null, and putInt alone checks for that.
        if (preferences == null || editor == null) {
            try {
                this.preferences =
                        context.getSharedPreferences("PREFERENCE_GAMEMASTER",
                                Context.MODE_PRIVATE);
                this.editor = preferences.edit();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 获得实例
     */
    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            // The first context passed opens the file; later calls only retry opening when it had
            // failed.
            instance = new PreferenceStore(context);
        }
        instance.initPreferences(context);

        return instance;
    }

    public final void putLong(String key, long value) {
        this.editor.putLong(key, value);
        // commit writes to storage synchronously before returning, and its success result is
        // ignored.
        this.editor.commit();
    }

    public final long getLong(String key) {
        return this.preferences.getLong(key, 0);
    }

    public final void putBoolean(String key, boolean value) {
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        return this.preferences.getBoolean(key, defaultValue);
    }

    public final void putInt(String key, int value) {
        if (this.editor != null) {
            this.editor.putInt(key, value);
            this.editor.commit();
        }
    }

    public final int getInt(String key, int defaultValue) {
        return this.preferences.getInt(key, defaultValue);
    }

    public final String getString(String key, String defaultValue) {
        return this.preferences.getString(key, defaultValue);
    }

    public final void putString(String key, String value) {
        this.editor.putString(key, value);
        this.editor.commit();
    }

    public final void remove(String key) {
        // Removing a key that is not stored leaves the file unchanged.
        this.editor.remove(key);
        this.editor.commit();
    }
}
