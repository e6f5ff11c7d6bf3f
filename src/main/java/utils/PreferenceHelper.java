/*
 * Wraps one private SharedPreferences file for string and boolean values. Every write uses apply,
 * so the new value is visible to reads at once while the disk write happens in the background.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储（SharedPreferences）。App 创建一个实例，通过 App.getPreferenceHelper() 使用。
 * 没有存过的键：getString 返回 ""，getBoolean 返回 false。
 */
public class PreferenceHelper {

    public static final String PREFERENCE_NAME = "app_preferences";

    private final SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        // The application context is used, so the helper never holds on to an Activity passed in.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, Boolean value) {
        // null 视为 false
        preferences.edit().putBoolean(key, value != null && value).apply();
    }

    /**
     * The put overloads only forward, so put and putString or putBoolean write the same key the
     * same way.
     */
    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
