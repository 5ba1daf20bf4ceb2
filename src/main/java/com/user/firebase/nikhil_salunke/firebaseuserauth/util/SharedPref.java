package com.user.firebase.nikhil_salunke.firebaseuserauth.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The one preference file that the screens and services read and write.
 */
public class SharedPref {

    public static SharedPreferences loadSavedPreferences(Context context) {
        // The package's default preference file, the same file for any context of the app.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void savePreferences(Context context, String key, String value) {
        // apply updates memory at once and writes to disk later, so a read right after sees the
        // new value.
        loadSavedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * A null value, as a missing database node gives, removes the key.
     */
    public static void savePreferences(Context context, String key, Integer value) {
        if (value == null) {
            loadSavedPreferences(context).edit().remove(key).apply();
        } else {
            loadSavedPreferences(context).edit().putInt(key, value).apply();
        }
    }
}
