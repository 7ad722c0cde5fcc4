/*
 * A read-only int lookup by key that returns defValue when the key is absent.
 */
package com.solteno.multiprocesspreferences;

/**
 * Read access to the app's preferences.
 */
public interface MultiprocessPreferences {
    int getInt(String key, int defValue);
}
