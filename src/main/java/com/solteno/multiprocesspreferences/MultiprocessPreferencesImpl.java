/*
 * Fetches the default SharedPreferences for the held context on every call, so a value written
 * elsewhere is seen on the next read.
 */
package com.solteno.multiprocesspreferences;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the app's default preferences, the ones MainActivity writes, afresh on each call.
 */
public class MultiprocessPreferencesImpl implements MultiprocessPreferences {
    private final Context context;

    public MultiprocessPreferencesImpl(Context context) {
        this.context = context;
    }

    @Override
    public int getInt(String key, int defValue) {
        // If the value under this key is stored as another type, SharedPreferences.getInt throws
        // ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }
}
