/*
 * Every instance, created from any screen, reads and writes the same default preferences file, so
 * a value one screen stores is seen by the others. Each setter opens its own edit for a single
 * key.
 */
package com.solrinex.devild.lotterydoinik;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Small key-value store over the app's default SharedPreferences. MainActivity mirrors remote
 * config into it for the other screens. An unset string reads as "" (callers split it), numbers
 * as 0 and booleans as false.
 */
public class TinyDB {
    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        // Taking the application context keeps the store from holding on to the calling activity.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so a read right
        // after it sees the new value, even through another TinyDB.
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        // A stored 0 and a missing key both return 0, and a caller cannot tell them apart.
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
