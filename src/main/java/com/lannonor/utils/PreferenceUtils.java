/*
 * Reads and writes typed values in the app's default SharedPreferences. Every setter commits
 * through apply, so the disk write happens later, while readers in the same process see the new
 * value at once.
 */
package com.lannonor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

public class PreferenceUtils {

    /**
     * Looked up on every call rather than held, so no Context is kept by this class.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        // defaultValue comes back only when the key is absent; a stored empty string is returned
        // as is, which is why NetWorkConfigUtil checks isEmpty as well.
        return prefs(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getPrefInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Stores the object as JSON; null removes the key.
     */
    public static void setPrefObject(Context context, String key, Object value) {
        if (value == null) {
            prefs(context).edit().remove(key).apply();
        } else {
            // The JSON shares the key space with plain strings, so getPrefString on this key
            // returns the raw JSON text.
            setPrefString(context, key, new Gson().toJson(value));
        }
    }
}
