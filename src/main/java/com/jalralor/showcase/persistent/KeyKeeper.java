/*
 * Stores the current show key in a private SharedPreferences file. Each getInstance call makes a
 * new wrapper over the same file, and an unset key reads as the empty default.
 */
package com.jalralor.showcase.persistent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the key of the current show.
 */
public class KeyKeeper {

    private static final String SHOW_KEY = "show_key";
    private final SharedPreferences preferences;

    private KeyKeeper(Context context) {
        preferences = context.getSharedPreferences("KeyKeeper", Context.MODE_PRIVATE);
    }

    public static KeyKeeper getInstance(Context context) {
        return new KeyKeeper(context);
    }

    public String getShowKey() {
        return preferences.getString(SHOW_KEY, "");
    }

    public void setShowKey(String showKey) {
        // apply writes to disk asynchronously, but reads that follow see the new value at once.
        preferences.edit().putString(SHOW_KEY, showKey).apply();
    }
}
