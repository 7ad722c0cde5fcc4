/*
 * A single static, mutable slot that is null until something assigns it.
 */
package com.solteno.multiprocesspreferences;

/**
 * Holds the preferences shared by the service.
 */
public final class MultiprocessPreferencesHolder {
    public static MultiprocessPreferences instance;
}
