/*
 * Robolectric tests that drive MainActivity through its controls and check the preferences it
 * writes, the services it starts or stops, the alarms it sets, the intents its menu sends and the
 * timing of its ad carousel. Before each test, setUp grants the overlay permission, clears the
 * resume ad flag, builds the activity through resume and runs any work already due on the main
 * looper. Timed behaviour is driven by idling the main looper for a set duration, so the tests
 * never sleep.
 */
package com.solteno.bluelightfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.solteno.service.BlueLightFilter;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Set before the activity is built, so the permission is already granted at its first
        // lifecycle call.
        ShadowSettings.setCanDrawOverlays(true);
        // Cleared before the build, so the first resume leaves the interstitial loaded, which the
        // ad tests check.
        FilterColors.showAdOnResume = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // A zero duration runs tasks already due without advancing the clock.
        idle(Duration.ZERO);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private int color(int position, int alpha) {
        // The expected saved tint: the resource colour's RGB with its alpha replaced. For example,
        // alpha 57 puts 0x39 in the top byte, and 75 puts 0x4B there.
        return (activity.getColor(FilterColors.colors[position]) & 0xFFFFFF) | (alpha << 24);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent nextService() {
        // Removes and returns the oldest started-service intent not read yet, or null when none is
        // left.
        return shadowOf(activity).getNextStartedService();
    }

    @Test
    public void masterSwitchStopsFilterAndDisablesControls() {
        // The master switch is the action view of the enable menu item, found in the options menu
        // the shadow holds.
        CompoundButton master = (CompoundButton) shadowOf(activity).getOptionsMenu()
                .findItem(R.id.action_enable).getActionView();
        assertTrue(master.isChecked());
        master.performClick();
        assertEquals(BlueLightFilter.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertFalse(activity.findViewById(R.id.seekBar).isEnabled());
        assertFalse(activity.findViewById(R.id.gridView).isEnabled());
        assertFalse(prefs.getBoolean("filterColorEnable", true));

        // Clearing the list makes the next read return the service started by this click, not one
        // started during setup.
        shadowOf(activity).clearStartedServices();
        master.performClick();
        // Switching back on starts the service with the force action.
        assertEquals("com.android.ACTION_FORCE_COLOR_FILTER", nextService().getAction());
        assertTrue(activity.findViewById(R.id.seekBar).isEnabled());
    }

    @Test
    public void colourTapMovesCheckMarkAndSavesTint() {
        GridView grid = activity.findViewById(R.id.gridView);
        // Position 2 starts selected; alpha 1 means the check mark is shown and 0 means it is
        // hidden, as ColorAdapter sets them.
        assertEquals(1f, grid.getChildAt(2).findViewById(R.id.iconChoose).getAlpha(), 0f);
        assertEquals(0f, grid.getChildAt(5).findViewById(R.id.iconChoose).getAlpha(), 0f);
        shadowOf(activity).clearStartedServices();
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        // One second lets delayed work posted by the tap run before the checks.
        idle(Duration.ofSeconds(1));

        assertEquals(0f, grid.getChildAt(2).findViewById(R.id.iconChoose).getAlpha(), 0f);
        assertEquals(1f, grid.getChildAt(5).findViewById(R.id.iconChoose).getScaleX(), 0f);
        assertEquals(5, prefs.getInt("colorPosition", -1));
        // The saved tint is position 5's colour with alpha 57, at the default 38%. The expected
        // alphas in these tests match percent × 3 / 2: 38 gives 57 and 50 gives 75.
        assertEquals(color(5, 57), prefs.getInt("filterColor", 0));
        assertEquals(BlueLightFilter.class.getName(), nextService().getComponent().getClassName());
    }

    @Test
    public void strengthReleaseSavesStrengthAndTint() {
        // 38% is the strength shown when no strength has been saved.
        assertEquals("38%", text(R.id.textViewPercent));
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // The label follows the progress at once. The save and the service start are checked only
        // after onStopTrackingTouch, which the test calls itself because no real touch happens.
        seekBar.setProgress(50);
        assertEquals("50%", text(R.id.textViewPercent));
        shadowOf(activity).clearStartedServices();
        activity.onStopTrackingTouch(seekBar);

        assertEquals(50, prefs.getInt("filterPercent", 0));
        // The tint keeps the selected position 2 and takes alpha 75 from 50%.
        assertEquals(color(2, 75), prefs.getInt("filterColor", 0));
        assertEquals(BlueLightFilter.class.getName(), nextService().getComponent().getClassName());
    }

    /**
     * Opens the picker by tapping a label, sets the time and presses OK. Idling after the tap lets
     * the dialog show, and idling after OK lets its callback run.
     */
    private void pickTime(int labelId, int hour, int minute) {
        activity.findViewById(labelId).performClick();
        idle(Duration.ZERO);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
    }

    @Test
    public void scheduleSwitchSetsAlarmsAndPickersSaveTimes() {
        AlarmManager alarmManager = activity.getSystemService(AlarmManager.class);
        // The default schedule runs from 18:00 to 6:00. The hour is not zero-padded; the minute
        // is.
        assertEquals("18:00", text(R.id.textViewStartTime));
        assertEquals("6:00", text(R.id.textViewEndTime));
        activity.findViewById(R.id.switchSchedule).performClick();
        assertTrue(prefs.getBoolean("scheduleEnable", false));
        assertTrue(activity.findViewById(R.id.textViewStartTime).isEnabled());
        // Turning the schedule on sets two alarms, one for the start and one for the stop.
        assertEquals(2, shadowOf(alarmManager).getScheduledAlarms().size());

        pickTime(R.id.textViewStartTime, 21, 5);
        pickTime(R.id.textViewEndTime, 7, 30);
        assertEquals(21, prefs.getInt("hourStart", 0));
        assertEquals(5, prefs.getInt("minuteStart", 0));
        assertEquals(7, prefs.getInt("hourEnd", 0));
        assertEquals("21:05", text(R.id.textViewStartTime));
        assertEquals("7:30", text(R.id.textViewEndTime));
        // Changing both times leaves the count at 2, so new times replace the alarms and are not
        // added on top.
        assertEquals(2, shadowOf(alarmManager).getScheduledAlarms().size());

        activity.findViewById(R.id.switchSchedule).performClick();
        // Turning the schedule off cancels both alarms.
        assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());
    }

    @Test
    public void menuRatesSharesAndSendsFeedback() {
        // Each menu action starts an activity, and getNextStartedActivity removes the oldest one,
        // so each read matches the click just before it.
        shadowOf(activity).clickMenuItem(R.id.action_vote);
        assertEquals("market://details?id=com.solteno.bluelightfilter",
                shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        // The share intent is wrapped in a chooser, so it is read from the chooser's EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.solteno.bluelightfilter",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Download Blue Light Filter", share.getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(activity).clickMenuItem(R.id.action_send_email);
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals("message/rfc822", email.getType());
        assertEquals("feedback@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void backShowsAdThenExitDialogWhoseYesFinishes() {
        // The field is read by name through reflection. These tests take its change from loaded to
        // not loaded as the sign that the ad was shown.
        InterstitialAd interstitial = ReflectionHelpers.getField(activity, "interstitialAd");
        assertTrue(interstitial.isLoaded());
        activity.onBackPressed();
        assertFalse(interstitial.isLoaded());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.alert_exit), shadowOf(dialog).getMessage().toString());
        // The negative button uses the framework's No string.
        assertEquals(activity.getText(android.R.string.no), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
        // Pressing yes finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadedAdsShowCardAndInterstitialOnResume() {
        // The card is visible because the banner loaded and AdsFragment called showAdView.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardAds).getVisibility());
        InterstitialAd interstitial = ReflectionHelpers.getField(activity, "interstitialAd");
        assertTrue(interstitial.isLoaded());
        // A second resume uses up the interstitial that setup left loaded.
        controller.pause().resume();
        assertFalse(interstitial.isLoaded());
    }

    /**
     * Checks that there are five dots and that only the given one was created from the selected
     * drawable, matched by resource id.
     */
    private void assertSelectedDot(int position) {
        LinearLayout dots = activity.findViewById(R.id.viewPagerCountDotsAdsApp);
        assertEquals(5, dots.getChildCount());
        for (int i = 0; i < 5; i++) {
            int dot = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            assertEquals(i == position ? R.drawable.selecteditem_dot : R.drawable.nonselecteditem_dot, dot);
        }
    }

    @Test
    public void carouselAdvancesAndOpensStorePage() {
        ViewPager pager = activity.findViewById(R.id.pager_ads_app);
        assertSelectedDot(0);
        // 3.5 s covers one 3 s advance but not a second.
        idle(Duration.ofMillis(3500));
        assertEquals(1, pager.getCurrentItem());
        assertSelectedDot(1);

        // The store intent is read from the application's shadow, because that is where the tap's
        // started activity is recorded.
        pager.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.doubletapscreenoff",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void carouselWrapsFromLastPageToFirst() {
        ViewPager pager = activity.findViewById(R.id.pager_ads_app);
        // five advances of 3 s: pages 1, 2, 3, 4 and then the first again
        idle(Duration.ofSeconds(16));
        // After the last page (4) the carousel wraps to 0, and the indicator follows it.
        assertEquals(0, pager.getCurrentItem());
        assertSelectedDot(0);
    }

    @Test
    public void carouselStopsWhenTheScreenIsDestroyed() {
        ViewPager pager = activity.findViewById(R.id.pager_ads_app);
        controller.pause().stop().destroy();
        idle(Duration.ofSeconds(4));
        // 4 s would cover one advance if the carousel were still running, so staying on page 0
        // shows it stopped on destroy.
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void unreadableStrengthFallsBackToDefault() {
        // Stored as a string, so reading it as an int fails. Restarting the activity makes it read
        // the value again, and the label must fall back to 38%.
        prefs.edit().putString("filterPercent", "strong").commit();
        controller.stop().start();
        assertEquals("38%", text(R.id.textViewPercent));
    }
}
