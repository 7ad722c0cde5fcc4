/*
 * Runs the main settings screen for a color overlay service (BlueLightFilter): an on/off switch in
 * the menu, a grid of colors, an intensity seek bar and a daily on/off schedule. Every setting
 * lives in the default SharedPreferences under keys such as filterColorEnable, colorPosition,
 * filterPercent, filterColor, scheduleEnable and hourStart/minuteStart/hourEnd/minuteEnd. A change
 * to color or intensity folds both into one ARGB int stored as filterColor and then starts the
 * service. Schedule changes cancel and re-arm two daily alarms aimed at ScheduleReceiver. onCreate
 * must run before onStart, because onStart uses the views and ad object set up there. An
 * interstitial ad can appear on resume and before the exit dialog on back.
 */
package com.solteno.bluelightfilter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solteno.customui.ColorAdapter;
import com.solteno.customui.CustomTextView;
import com.solteno.customui.ExpandableHeightGridView;
import com.solteno.fragment.AdsFragment;
import com.solteno.receiver.ScheduleReceiver;
import com.solteno.service.BlueLightFilter;

import java.util.Calendar;

/**
 * Acts as the listener for several widgets at once and tells them apart by view id inside each
 * callback.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener, AdsFragment.AdsListener {
    private Context appContext;
    private AlarmManager alarmManager;
    private SharedPreferences prefs;
    private RelativeLayout rootLayout;
    private SwitchCompat scheduleSwitch;
    private LinearLayoutCompat scheduleLayout;
    private CustomTextView startTimeText, endTimeText;
    private AppCompatSeekBar seekBar;
    private CustomTextView percentText;
    private DialogFragment timePickerFragment;
    private ExpandableHeightGridView gridView;

    private CardView adsCard;
    private InterstitialAd interstitialAd;
    private AlertDialog exitDialog;

    /**
     * Set in onBackPressed and read by the ad's onAdClosed callback, so the exit dialog appears
     * only when the ad was shown because of a back press.
     */
    private boolean exitPending = false;

    /**
     * Returns the default when reading throws, for example if the key holds a value of another
     * type and getInt raises ClassCastException.
     */
    private int getIntPreference(String key, int defvalue) {
        int val = defvalue;
        try {
            val = prefs.getInt(key, defvalue);
        } catch (Throwable e) {
            // keep the default value
        }
        return val;
    }

    /**
     * Looks the service up on first use and caches it in the field. A null context falls back to
     * the application context. The result can still be null, so each caller checks it before use.
     */
    private AlarmManager getAlarmManager(Context context) {
        if (context == null) {
            context = this.getApplicationContext();
        }
        if (context != null && alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        return alarmManager;
    }

    /**
     * Walks the tree recursively. The break ends the scan of the current level, so the first
     * schedule view met and every sibling after it are left as they are.
     */
    private void setLayoutEnabled(ViewGroup viewGroup, boolean enabled) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            // stop at the schedule section, it is handled by the schedule switch
            if (view.getId() == R.id.layoutSchedule || view.getId() == R.id.categorySchedule ||
                    view.getId() == R.id.textViewStartTime || view.getId() == R.id.textViewDash ||
                    view.getId() == R.id.textViewEndTime) {
                break;
            }
            // Only leaf views are enabled or disabled. The groups themselves keep their state.
            if (view instanceof ViewGroup) {
                setLayoutEnabled((ViewGroup) view, enabled);
            } else {
                view.setEnabled(enabled);
            }
        }
    }

    /**
     * apply() writes in the background. Any failure is dropped silently.
     */
    private void setBoolPreference(String key, boolean val) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, val);
            editor.apply();
        } catch (Throwable e) {
            // ignored
        }
    }

    /**
     * Although the stored default is true, a read that throws yields false, because val starts as
     * false.
     */
    private boolean getBoolPreferenceDefaultTrue(String key) {
        boolean val = false;
        try {
            val = prefs.getBoolean(key, true);
        } catch (Throwable e) {
            // ignored
        }
        return val;
    }

    /**
     * Affects direct children only, unlike the recursive setLayoutEnabled.
     */
    private static void setChildrenEnabled(ViewGroup viewGroup, boolean enabled) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            viewGroup.getChildAt(i).setEnabled(enabled);
        }
    }

    private void setIntPreference(String key, int val) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, val);
            editor.apply();
        } catch (Throwable e) {
            // ignored
        }
    }

    /**
     * Matched again in onActivityResult to recognize the return from the overlay-permission
     * screen.
     */
    private final int overlayRequestCode = 1;

    /**
     * On Android M and later, the service is neither started nor stopped while overlay permission
     * is missing. The user is sent to the system settings screen instead, and the outcome arrives
     * in onActivityResult.
     */
    private void toggleFilterService(boolean enable) {
        // double check overlay permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(MainActivity.this)) {
                Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(permissionIntent, overlayRequestCode);
                return;
            }
        }
        Intent intent = new Intent(appContext, BlueLightFilter.class);
        if (enable) {
            // Only the start path carries this action. The stop path only needs the component to
            // match.
            intent.setAction("com.android.ACTION_FORCE_COLOR_FILTER");
            startService(intent);
        } else {
            stopService(intent);
        }
    }

    /**
     * Used for scheduleEnable, so the schedule is off until the user turns it on.
     */
    private boolean getBoolPreferenceDefaultFalse(String key) {
        boolean val = false;
        try {
            val = prefs.getBoolean(key, false);
        } catch (Throwable e) {
            // ignored
        }
        return val;
    }

    /**
     * Starts the service without the action that toggleFilterService sets. It is skipped while the
     * main switch is off, so color and intensity changes are saved but not applied.
     */
    private void startFilterIfEnabled() {
        if (getBoolPreferenceDefaultTrue("filterColorEnable")) {
            startService(new Intent(MainActivity.this, BlueLightFilter.class));
        }
    }

    private void scheduleFilter() {
        // Removes the previous pair of alarms before setting new ones, so a changed time replaces
        // the old alarm instead of adding a second one.
        cancelSchedule();
        if (getAlarmManager(appContext) == null) {
            return;
        }

        // schedule start time
        int hourStart = getIntPreference("hourStart", 18);
        int minuteStart = getIntPreference("minuteStart", 0);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hourStart);
        calendar.set(Calendar.MINUTE, minuteStart);
        calendar.set(Calendar.SECOND, 0);
        // Moves a time that has already passed to the next day. At 20:30, a start of 18:00 becomes
        // tomorrow's 18:00, while 22:00 stays today. Milliseconds are left at the current value.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        Intent startIntent = new Intent(appContext, ScheduleReceiver.class);
        startIntent.setAction("com.android.ACTION_COLOR_FILTER_SCHEDULE");

        // The time is the next coming chosen hour and minute: for a start of 18:00 at 20:30 it is
        // tomorrow's 18:00, so the extra is false and every daily firing starts the filter.
        final long timeSet = calendar.getTimeInMillis();
        final long currentTime = System.currentTimeMillis();
        if (timeSet < currentTime) {
            startIntent.putExtra("ignoreScheduleStart", true);
        } else {
            startIntent.putExtra("ignoreScheduleStart", false);
        }
        // Both alarms share request code 888888. PendingIntent matching compares action, component
        // and data but not extras. Without distinct data URIs, the second getBroadcast would
        // return the same PendingIntent, overwrite its extras, and replace the start alarm.
        startIntent.setData(Uri.parse("timer://1"));
        // Marks this broadcast as the start alarm. The end alarm sets the same extra to false.
        startIntent.putExtra("extraSleepService", true);

        final PendingIntent startPIntent = PendingIntent.getBroadcast(appContext, 888888,
                startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP uses wall-clock time and wakes the device. The alarm then repeats every
        // INTERVAL_DAY from timeSet.
        getAlarmManager(appContext).setRepeating(AlarmManager.RTC_WAKEUP, timeSet,
                AlarmManager.INTERVAL_DAY, startPIntent);

        // schedule end time
        int hourEnd = getIntPreference("hourEnd", 6);
        int minuteEnd = getIntPreference("minuteEnd", 0);

        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hourEnd);
        calendar.set(Calendar.MINUTE, minuteEnd);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        Intent endIntent = new Intent(appContext, ScheduleReceiver.class);
        endIntent.setAction("com.android.ACTION_COLOR_FILTER_SCHEDULE");

        // Same for the end alarm: the default 6:00 at 20:30 is tomorrow's 6:00.
        final long timeSet2 = calendar.getTimeInMillis();
        final long currentTime2 = System.currentTimeMillis();
        if (timeSet2 < currentTime2) {
            endIntent.putExtra("ignoreScheduleStop", true);
        } else {
            endIntent.putExtra("ignoreScheduleStop", false);
        }
        endIntent.setData(Uri.parse("timer://2"));
        endIntent.putExtra("extraSleepService", false);

        final PendingIntent endPIntent = PendingIntent.getBroadcast(appContext, 888888,
                endIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        getAlarmManager(appContext).setRepeating(AlarmManager.RTC_WAKEUP, timeSet2,
                AlarmManager.INTERVAL_DAY, endPIntent);
    }

    /**
     * Rebuilds intents that match the ones scheduleFilter used: same component, action and data.
     * Flags and extras take no part in PendingIntent matching, so the added flag does not stop the
     * match.
     */
    private void cancelSchedule() {
        // cancel starting schedule
        if (getAlarmManager(appContext) == null) {
            return;
        }
        Intent startIntent = new Intent(appContext, ScheduleReceiver.class);
        startIntent.setAction("com.android.ACTION_COLOR_FILTER_SCHEDULE");
        startIntent.setData(Uri.parse("timer://1"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        PendingIntent startPIntent = PendingIntent.getBroadcast(appContext, 888888,
                startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        getAlarmManager(appContext).cancel(startPIntent);
        // Cancelling the PendingIntent itself, on top of the alarm, means the next getBroadcast
        // creates a fresh one.
        startPIntent.cancel();

        // cancel ending schedule
        Intent endIntent = new Intent(appContext, ScheduleReceiver.class);
        endIntent.setAction("com.android.ACTION_COLOR_FILTER_SCHEDULE");
        endIntent.setData(Uri.parse("timer://2"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            endIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        PendingIntent endPIntent = PendingIntent.getBroadcast(appContext, 888888,
                endIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        getAlarmManager(appContext).cancel(endPIntent);
        endPIntent.cancel();
    }

    /**
     * Starts loading the next interstitial so one can be ready for the next back press or resume.
     */
    private void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        if (interstitialAd != null) {
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Builds the dialog on first use and reuses it afterwards. Yes finishes the activity; No only
     * closes the dialog.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
                    .setMessage(getString(R.string.alert_exit));
            DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    MainActivity.this.finish();
                }
            };
            // positive and negative buttons
            builder.setPositiveButton(android.R.string.yes, exitListener);
            builder.setNegativeButton(android.R.string.no, null);
            exitDialog = builder.create();
        }
        exitDialog.show();
    }

    /**
     * Public so TimePickerFragment can call it after its dialog closes. It also re-arms both
     * alarms through scheduleFilter each time it runs.
     */
    public final void updateScheduleTexts() {
        int minuteStart = getIntPreference("minuteStart", 0);
        String minuteStartStr = String.valueOf(minuteStart);
        // Pads only the minutes. Hour 6 with minute 5 shows "6:05", and 18 with 0 shows "18:00".
        if (minuteStart < 10) minuteStartStr = "0" + minuteStartStr;

        int minuteEnd = getIntPreference("minuteEnd", 0);
        String minuteEndStr = String.valueOf(minuteEnd);
        if (minuteEnd < 10) minuteEndStr = "0" + minuteEndStr;

        String hourStart = getIntPreference("hourStart", 18) + ":" + minuteStartStr;
        String hourEnd = getIntPreference("hourEnd", 6) + ":" + minuteEndStr;

        startTimeText.setText(hourStart);
        endTimeText.setText(hourEnd);

        scheduleFilter();
    }

    @Override
    public final void showAdView() {
        // Called through AdsFragment.AdsListener to reveal the card that holds the ad.
        adsCard.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == overlayRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // double check overlay permission
                if (!Settings.canDrawOverlays(MainActivity.this)) {
                    // Permission still missing after the settings screen: the notice is shown and
                    // the activity closes.
                    Toast.makeText(this, R.string.system_overlay_notice,
                            Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Set before the ad branch so that the onAdClosed callback registered in onCreate shows the
        // exit dialog afterwards.
        exitPending = true;
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            exitPending = false;
            showExitDialog();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the schedule switch is handled. Its state enables the time texts, is persisted, and
        // arms or cancels the alarms.
        if (buttonView != null) {
            switch (buttonView.getId()) {
                case R.id.switchSchedule:
                    setChildrenEnabled(scheduleLayout, isChecked);
                    setBoolPreference("scheduleEnable", isChecked);
                    if (isChecked) {
                        scheduleFilter();
                    } else {
                        cancelSchedule();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.textViewStartTime:
                    // One fragment instance serves both texts. The tag given here is what
                    // onTimeSet reads to choose the start or end keys.
                    timePickerFragment.show(getSupportFragmentManager(), "timeStart");
                    break;
                case R.id.textViewEndTime:
                    timePickerFragment.show(getSupportFragmentManager(), "timeEnd");
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        appContext = getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        timePickerFragment = new TimePickerFragment();

        rootLayout = (RelativeLayout) findViewById(R.id.layoutRoot);
        seekBar = (AppCompatSeekBar) findViewById(R.id.seekBar);
        percentText = (CustomTextView) findViewById(R.id.textViewPercent);
        gridView = (ExpandableHeightGridView) findViewById(R.id.gridView);
        scheduleSwitch = (SwitchCompat) findViewById(R.id.switchSchedule);
        scheduleLayout = (LinearLayoutCompat) findViewById(R.id.layoutSchedule);
        startTimeText = (CustomTextView) findViewById(R.id.textViewStartTime);
        endTimeText = (CustomTextView) findViewById(R.id.textViewEndTime);

        adsCard = (CardView) findViewById(R.id.cardAds);

        gridView.setExpanded(true);

        // The adapter gets the saved color position, or 2 if none is saved, so the saved color is
        // shown as selected.
        ColorAdapter adapter = new ColorAdapter(MainActivity.this,
                getIntPreference("colorPosition", 2));
        adapter.notifyDataSetChanged();
        gridView.setAdapter(adapter);

        // Tints the progress track with the accent color by multiplying it into the drawable.
        seekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(
                ContextCompat.getColor(MainActivity.this, R.color.colorAccentContent),
                PorterDuff.Mode.MULTIPLY));

        seekBar.setOnSeekBarChangeListener(this);
        gridView.setOnItemClickListener(this);
        scheduleSwitch.setOnCheckedChangeListener(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);

        // interstitial ads
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        // After any close, the exit dialog appears if a back press is pending, and a new ad is
        // requested so the next show has one.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public final void onAdClosed() {
                super.onAdClosed();
                if (exitPending) {
                    showExitDialog();
                }
                exitPending = false;
                requestAd();
            }
        });
        requestAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem switchItem = menu.findItem(R.id.action_enable);
        SwitchCompat rootSwitch = (SwitchCompat) switchItem.getActionView();
        // Checked before the listener is attached, so restoring the saved state does not fire
        // toggleFilterService.
        rootSwitch.setChecked(getBoolPreferenceDefaultTrue("filterColorEnable"));
        rootSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleFilterService(isChecked);
                // Greys out every setting above the schedule section and the grid while the filter
                // is off. The schedule keeps its own switch.
                setLayoutEnabled(rootLayout, isChecked);
                gridView.setEnabled(isChecked);
                setBoolPreference("filterColorEnable", isChecked);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // unselect current
        int oldPosition = getIntPreference("colorPosition", 2);

        // The grid holds children only for visible positions, so an adapter position maps to a
        // child index by subtracting the first visible position. With position 4 first visible,
        // old position 6 is child 2.
        int oldChildIndex = oldPosition - gridView.getFirstVisiblePosition();
        boolean isVisible = (oldPosition >= gridView.getFirstVisiblePosition())
                && (oldPosition <= gridView.getFirstVisiblePosition() + gridView.getChildCount() - 1);
        // When the old item is off screen, a detached view is built from the adapter so the
        // animation call still has a target.
        View oldView = isVisible ? gridView.getChildAt(oldChildIndex) : gridView.getAdapter().getView
                (oldPosition, null, gridView);

        oldView.findViewById(R.id.iconChoose).animate().
                scaleX(0f).scaleY(0f).alpha(0f);

        // select new
        view.findViewById(R.id.iconChoose).animate().
                scaleX(1f).scaleY(1f).alpha(1f);

        setIntPreference("colorPosition", position);

        int percent = getIntPreference("filterPercent", 38);
        // Scales the saved percent into the alpha channel. The default 38 gives (int) 57.0 = 57.
        final int alpha = (int) (percent * 1.5);
        final int colorOverlay = ColorUtils.setAlphaComponent(ContextCompat.getColor(
                MainActivity.this, FilterColors.colors[position]), alpha);
        // Stored as one ARGB int combining the chosen color and the alpha.
        setIntPreference("filterColor", colorOverlay);

        // start filter
        startFilterIfEnabled();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            // The vote entry first tries the store's market scheme. If that intent throws, for
            // example because no app handles it, it opens the same page over https.
            switch (item.getItemId()) {
                case R.id.action_vote:
                    // vote app
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Throwable e) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/" +
                                        "details?id=" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    break;
                case R.id.action_share:
                    // share app
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        String appLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                                getString(R.string.download_app, getString(R.string.app_name)));
                        sendIntent.putExtra(Intent.EXTRA_TEXT, appLink);
                        // The chooser lets the user pick the sharing app. Any failure is dropped.
                        startActivity(Intent.createChooser(sendIntent,
                                getString(R.string.share_via)));
                    } catch (Throwable e) {
                        // no app to share with
                    }
                    break;
                case R.id.action_send_email:
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("message/rfc822");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                        intent.putExtra(Intent.EXTRA_SUBJECT, "subject of email");
                        // If no app takes the rfc822 intent, startActivity throws and the catch
                        // shows a toast.
                        startActivity(intent);
                    } catch (Throwable e) {
                        Toast.makeText(MainActivity.this, "There are no email clients installed.",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates only the label while dragging. The value is saved and applied in
        // onStopTrackingTouch.
        percentText.setText(getString(R.string.percent, progress));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // show interstitial ads if the ads already loaded
        if (FilterColors.showAdOnResume && interstitialAd != null &&
                interstitialAd.isLoaded()) {
            interstitialAd.show();
            requestAd();
        } else {
            FilterColors.showAdOnResume = true;
        }
    }

    @Override
    protected void onStart() {
        // Reapplies every saved setting each time the screen becomes visible, including starting
        // or stopping the service.
        super.onStart();
        // start/stop service
        boolean isFilterEnabled = getBoolPreferenceDefaultTrue("filterColorEnable");
        toggleFilterService(isFilterEnabled);
        setLayoutEnabled(rootLayout, isFilterEnabled);
        gridView.setEnabled(isFilterEnabled);

        // seek bar
        int percent = getIntPreference("filterPercent", 38);
        seekBar.setProgress(percent);
        percentText.setText(getString(R.string.percent, percent));

        // schedule
        boolean isSwitchChecked = getBoolPreferenceDefaultFalse("scheduleEnable");
        // Because the listener was attached in onCreate, a state change here runs
        // onCheckedChanged, which saves scheduleEnable and arms or cancels the alarms.
        scheduleSwitch.setChecked(isSwitchChecked);
        setChildrenEnabled(scheduleLayout, isSwitchChecked);
        updateScheduleTexts();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Saves and applies the intensity only when the drag ends, not on every progress step.
        int progress = seekBar.getProgress();
        setIntPreference("filterPercent", progress);

        // Uses the same default of 2 as the grid, so the color shown and the color applied agree.
        int colorPosition = getIntPreference("colorPosition", 2);

        // Scaled by 1.5 as in onItemClick, so the default 38 gives 57.
        final int alpha = (int) (progress * 1.5);
        final int colorOverlay = ColorUtils.setAlphaComponent(ContextCompat.getColor(
                MainActivity.this, FilterColors.colors[colorPosition]), alpha);
        setIntPreference("filterColor", colorOverlay);

        // start service
        startFilterIfEnabled();
    }

    /**
     * Writes the chosen hour and minute to preferences. Once the dialog closes, it asks
     * MainActivity to refresh its texts and re-arm the alarms.
     */
    public static final class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        /**
         * Set in onCreateDialog and used by saveIntPreference to reach the default preferences.
         */
        private Activity activity;

        /**
         * Uses the activity captured in onCreateDialog. Failures are dropped.
         */
        private void saveIntPreference(String key, int val) {
            try {
                SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt(key, val);
                editor.apply();
            } catch (Throwable e) {
                // ignored
            }
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            activity = getActivity();
            // The picker opens at the current time, not at the saved schedule time.
            final Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            return new TimePickerDialog(activity, this, hour, minute,
                    DateFormat.is24HourFormat(activity));
        }

        @Override
        public final void onDismiss(DialogInterface dialog) {
            // Runs after onTimeSet when the user confirms. When the dialog is cancelled, the texts
            // are refreshed with the unchanged saved values.
            super.onDismiss(dialog);
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof MainActivity) {
                ((MainActivity) activity).updateScheduleTexts();
            }
        }

        @Override
        public final void onTimeSet(TimePicker view, int hour, int minute) {
            // The tag is the one passed to show() in MainActivity.onClick. Any other tag saves
            // nothing.
            if (getTag().equals("timeStart")) {
                saveIntPreference("hourStart", hour);
                saveIntPreference("minuteStart", minute);
            } else if (getTag().equals("timeEnd")) {
                saveIntPreference("hourEnd", hour);
                saveIntPreference("minuteEnd", minute);
            }
        }
    }
}
