/*
 * Wraps one private SharedPreferences file with typed int and boolean getters and setters. Every
 * instance opens the file by the same fixed name, so instances created anywhere in the app read
 * and write the same values. Writes use apply: memory is updated at once and the disk write
 * happens in the background.
 */
package com.galnovex.navigationkeybar.Galnovex_until;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings store shared by the settings screen and the service: both open the same
 * SharedPreferences file, so the service reads what the screen stored before starting it.
 */
public class Galnovex_DBSharePreference {

    private static final String PREFERENCE_NAME = "Galnovex_DBSharePreference";

    private SharedPreferences sharedPreferences;

    public Galnovex_DBSharePreference(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * -1 when the key was never written.
     */
    public int getIntItem(String key) {
        return sharedPreferences.getInt(key, -1);
    }

    /**
     * Tells a stored -1 apart from a key that was never written.
     */
    public boolean hasItem(String key) {
        return sharedPreferences.contains(key);
    }

    public void addIntItem(String key, int value) {
        // Each call takes a new editor and applies it alone, so two consecutive add calls are two
        // separate writes, not one atomic change.
        sharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * false when the key was never written.
     */
    public boolean getBoolItem(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void addBoolItem(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
