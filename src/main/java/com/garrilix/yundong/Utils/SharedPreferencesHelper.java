/*
 * Reads and writes strings in the app-private preference file named yundong. getInstance builds a
 * new wrapper on every call, but all of them open the same file.
 */
package com.garrilix.yundong.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
    private static final String NAME = "yundong";
    private SharedPreferences preferences;

    private SharedPreferencesHelper(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesHelper getInstance(Context context) {
        return new SharedPreferencesHelper(context);
    }

    public void saveString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so an immediate
        // getString already sees the value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
