/*
 * Robolectric tests of the splash flow. With the overlay permission granted, the splash shows its
 * ad and then opens MainActivity and finishes. Without the permission, it sends the user to the
 * system overlay settings, and if the user comes back still refusing, it shows a notice and
 * finishes. If the user leaves before the ad loads, nothing opens until the splash is resumed.
 */
package com.solteno.bluelightfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    @Test
    public void launchWithPermissionOpensMainScreenThroughTheAd() {
        ShadowSettings.setCanDrawOverlays(true);
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // Idling lets the ad load, show and close, after which the splash starts MainActivity.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the ad was shown and closed, so MainActivity skips the ad on its first resume
        assertFalse(FilterColors.showAdOnResume);
    }

    @Test
    public void refusedOverlayPermissionShowsNoticeAndFinishes() {
        ShadowSettings.setCanDrawOverlays(false);
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // The permission is asked for with startActivityForResult and the manage-overlay settings
        // action.
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());

        // Coming back cancelled while the permission is still refused gives the notice toast.
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(splash.getString(R.string.system_overlay_notice), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leftSplashOpensNothingUntilItComesBack() {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<SplashScreenActivity> controller =
                Robolectric.buildActivity(SplashScreenActivity.class);
        // home before the ad has loaded
        controller.create().start().resume().pause().stop();
        // Six seconds pass while the splash is stopped, and nothing is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // After the splash comes back, another six seconds lead to MainActivity.
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(MainActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
