/*
 * Robolectric tests of ScheduleReceiver. Alarms, boot and schedule broadcasts either start
 * BlueLightFilter with the force action or stop it, depending on extraSleepService, the
 * filterColorEnable preference and an ignore extra for each direction. broadcast sends an intent,
 * idles the main looper so the receiver runs, and returns the next started service or null.
 * Started and stopped service lists live on the shared application, so results carry over between
 * calls within one test.
 */
package com.solteno.bluelightfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.solteno.receiver.ScheduleReceiver;
import com.solteno.service.BlueLightFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class ScheduleReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    /**
     * extraSleepService true asks for a start and false for a stop. The ignore key must match the
     * direction, ignoreScheduleStart or ignoreScheduleStop, to hold the action back.
     */
    private Intent schedule(boolean start, String ignoreKey, boolean ignore) {
        return new Intent(app, ScheduleReceiver.class).putExtra("extraSleepService", start)
                .putExtra(ignoreKey, ignore);
    }

    @Test
    public void scheduleAlarmsStartAndStopTheFilter() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // both times already past today, so both alarms first fire tomorrow
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("scheduleEnable", true)
                .putInt("hourStart", 0).putInt("hourEnd", 0).commit();
        // Building MainActivity with the schedule on makes it set the two alarms.
        Robolectric.setupActivity(MainActivity.class);
        // Clearing the list drops the services started by the activity, so only the effects of the
        // alarms are read.
        shadowOf(app).clearStartedServices();

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
            // Sending each pending intent stands for the alarm firing. Both results are read from
            // separate lists, so the order of the alarms does not matter.
            alarm.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // One alarm starts the service with the force action, and the other stops it.
        assertEquals("com.android.ACTION_FORCE_COLOR_FILTER", shadowOf(app).getNextStartedService().getAction());
        assertEquals(BlueLightFilter.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void bootStartsTheFilterOnlyWhenEnabled() {
        // filterColorEnable is unset at first, so boot starts nothing.
        assertNull(broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("filterColorEnable", true).commit();
        Intent started = broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(BlueLightFilter.class.getName(), started.getComponent().getClassName());
        assertEquals("com.android.ACTION_FORCE_COLOR_FILTER", started.getAction());
    }

    @Test
    public void scheduleBroadcastsHonourTheirIgnoreFlags() {
        assertNull(broadcast(schedule(true, "ignoreScheduleStart", true)));
        assertNotNull(broadcast(schedule(true, "ignoreScheduleStart", false)));

        // A stop is read from the stopped-services list, because stopping starts nothing.
        broadcast(schedule(false, "ignoreScheduleStop", true));
        assertNull(shadowOf(app).getNextStoppedService());
        broadcast(schedule(false, "ignoreScheduleStop", false));
        assertEquals(BlueLightFilter.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
