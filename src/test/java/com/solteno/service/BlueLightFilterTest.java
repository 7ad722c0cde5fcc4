/*
 * Robolectric tests of the BlueLightFilter service. Once created, the service adds one overlay
 * tinted with the saved filterColor and a foreground notification. Tapping the notification
 * toggles the overlay, its label names the next action, and its settings button opens the splash.
 * setUp clears the static preferences holder, so no instance left by another test carries over,
 * and saves a tint before create.
 */
package com.solteno.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solteno.bluelightfilter.R;
import com.solteno.bluelightfilter.SplashScreenActivity;
import com.solteno.multiprocesspreferences.MultiprocessPreferencesHolder;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class BlueLightFilterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<BlueLightFilter> controller;

    @Before
    public void setUp() {
        MultiprocessPreferencesHolder.instance = null;
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("filterColor", 0x40EF5350).commit();
        controller = Robolectric.buildService(BlueLightFilter.class).create();
    }

    private List<View> overlays() {
        // The overlays are the views added to the service's window manager, read from its shadow.
        ShadowWindowManagerImpl windowManager = Shadow.extract(controller.get().getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private Notification notification() {
        return shadowOf(controller.get()).getLastForegroundNotification();
    }

    private String label() {
        // The notification's RemoteViews are inflated into a throwaway parent to read the label.
        View view = notification().contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(R.id.textViewText)).getText().toString();
    }

    private void send(Intent intent) {
        // Flags 0 and startId 1; every command goes to the same service instance.
        controller.withIntent(intent).startCommand(0, 1);
    }

    @Test
    public void overlayShowsSavedColourAndNotificationTapTogglesIt() {
        assertEquals(1, overlays().size());
        assertEquals(0x40EF5350, ((ColorDrawable) overlays().get(0).getBackground()).getColor());
        assertEquals(app.getString(R.string.notification_disable), label());

        // The saved tint is changed while the overlay is on, so the later check shows that turning
        // it back on reads the preference again.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("filterColor", 0x2042A5F5).commit();
        // A notification tap is reproduced by starting the service with the intent saved in its
        // content PendingIntent.
        send(shadowOf(notification().contentIntent).getSavedIntent());
        assertEquals(0, overlays().size());
        assertEquals(app.getString(R.string.notification_enable), label());
        send(shadowOf(notification().contentIntent).getSavedIntent());
        assertEquals(0x2042A5F5, ((ColorDrawable) overlays().get(0).getBackground()).getColor());
    }

    @Test
    public void forceOnlyAddsTheOverlay() {
        Intent force = new Intent(app, BlueLightFilter.class).setAction("com.android.ACTION_FORCE_COLOR_FILTER");
        send(force);
        // The overlay already exists from create, so force adds no second one.
        assertEquals(1, overlays().size());
        send(shadowOf(notification().contentIntent).getSavedIntent());
        send(force);
        // After the toggle removed the overlay, force puts exactly one back.
        assertEquals(1, overlays().size());
    }

    @Test
    public void settingsButtonOpensTheSplash() {
        View view = notification().contentView.apply(app, new FrameLayout(app));
        // performClick returns true only when a click listener ran, so the button has a click
        // action.
        assertTrue(view.findViewById(R.id.buttonSettings).performClick());
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
