/*
 * Starts or stops the BlueLightFilter service in response to broadcasts. On boot completion it
 * starts the service only when the stored "filterColorEnable" preference is true. Any other intent
 * that carries extras is treated as a schedule event: the "extraSleepService" boolean picks start
 * or stop, and the matching "ignoreScheduleStart" or "ignoreScheduleStop" extra can suppress that
 * step.
 */
package com.solteno.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solteno.service.BlueLightFilter;

public class ScheduleReceiver extends BroadcastReceiver {
    /**
     * Both fields are reassigned on every onReceive call, so they hold only the context of the
     * broadcast being handled.
     */
    private Context context;
    private SharedPreferences preferences;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        if (this.context != null && intent != null) {
            if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                // start the service if the user left the filter enabled
                boolean filterColorEnable = this.getBoolPreference("filterColorEnable");
                if (filterColorEnable) {
                    this.setFilterService(true);
                }
            } else if(intent.getExtras() != null) {
                // A missing extra reads as false, so an intent whose extras lack
                // "extraSleepService" stops the filter unless "ignoreScheduleStop" is true.
                boolean on = intent.getBooleanExtra("extraSleepService", false);
                if (on) {
                    boolean ignore = intent.getBooleanExtra("ignoreScheduleStart", false);
                    if (!ignore)
                        this.setFilterService(true);
                } else {
                    boolean ignore = intent.getBooleanExtra("ignoreScheduleStop", false);
                    if (!ignore)
                        this.setFilterService(false);
                }
            }
        }
    }
    private void setFilterService(boolean on) {
        Intent blueLightFilterIntent = new Intent(this.context, BlueLightFilter.class);
        if (on) {
            // The force action makes the service add its overlay only when it is not already
            // showing, so a scheduled start never hides a visible filter the way the on/off toggle
            // would.
            blueLightFilterIntent.setAction("com.android.ACTION_FORCE_COLOR_FILTER");
            this.context.startService(blueLightFilterIntent);
        } else {
            this.context.stopService(blueLightFilterIntent);
        }
    }
    private boolean getBoolPreference(String key) {
        boolean result = false;
        try {
            // A missing key or any exception during the read, such as a value stored under another
            // type, yields false, so boot then leaves the filter off.
            result = this.preferences.getBoolean(key, false);
        } catch (Exception e) {
            // fall back to false
        }
        return result;
    }
}
