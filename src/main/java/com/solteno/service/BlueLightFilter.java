/*
 * Tints the screen by attaching a translucent, colored, touch-transparent overlay window and keeps
 * it alive as a sticky foreground service. onCreate measures the real display size, picks window
 * parameters depending on whether the device shows a navigation bar, adds the overlay and posts
 * the notification. onStartCommand recolors the overlay from the shared "filterColor" preference
 * and handles the toggle and force actions, and onDestroy detaches the window. The active flag
 * records whether the overlay is currently attached and drives rotation updates, both start
 * actions and the notification text, whose tap sends the toggle action back to this service.
 */
package com.solteno.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.solteno.bluelightfilter.R;
import com.solteno.bluelightfilter.SplashScreenActivity;
import com.solteno.multiprocesspreferences.MultiprocessPreferencesHolder;
import com.solteno.multiprocesspreferences.MultiprocessPreferences;
import com.solteno.multiprocesspreferences.MultiprocessPreferencesImpl;

public class BlueLightFilter extends Service {
    private LinearLayout overlayView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private Context appContext;
    /**
     * Measured once in onCreate in the orientation current at that moment; onConfigurationChanged
     * therefore uses only their larger and smaller values, not which one is the width.
     */
    private int screenWidth, screenHeight;
    private MultiprocessPreferences preferences;
    /**
     * True only while overlayView is attached to the window manager; the start actions check it
     * before calling addView on an already attached view.
     */
    private boolean active = false;

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is driven only through start and stop intents.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The navigation-bar window has the display's real size, so it turns with the display.
        if (layoutParams.width != WindowManager.LayoutParams.MATCH_PARENT) {
            boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            int longSide = Math.max(screenWidth, screenHeight), shortSide = Math.min(screenWidth, screenHeight);
            layoutParams.width = landscape ? longSide : shortSide;
            layoutParams.height = landscape ? shortSide : longSide;
            // While detached, the new size stays in layoutParams and is applied by the next
            // addView.
            if (active) windowManager.updateViewLayout(overlayView, layoutParams);
        }
    }

    @SuppressLint("InflateParams")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate() {
        super.onCreate();
        this.appContext = this.getApplicationContext();
        // preferences
        if (MultiprocessPreferencesHolder.instance == null)
            MultiprocessPreferencesHolder.instance = new MultiprocessPreferencesImpl(this);
        this.preferences = MultiprocessPreferencesHolder.instance;
        this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // getRealSize includes the system bars; before API 17, or if the call throws, the
        // deprecated getWidth and getHeight are used instead.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(size);
            } else {
                size.x = display.getWidth();
                size.y = display.getHeight();
            }
        } catch (Throwable e) {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        this.screenWidth = size.x;
        this.screenHeight = size.y;
        /*
         * create LinearLayout to change the background color to set the filter color
        */
        overlayView = new LinearLayout(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            overlayView.setFitsSystemWindows(true);
        }
        // The color is read once here and again on every onStartCommand, so a changed preference
        // shows up on the next start intent.
        overlayView.setBackgroundColor(this.getFilterColor());
        // full screen filter
        if (!hasNavigationBar()) {
            // no navigation bar: hide nav bar and status bar, the filter covers both
            this.layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                    PixelFormat.TRANSLUCENT
            );
            /*
             * immersive mode
             */
            int flags = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                flags = flags | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flags = flags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            this.layoutParams.systemUiVisibility = flags;
        } else {
            // base on actual screen height
            this.layoutParams = new WindowManager.LayoutParams(
                    this.screenWidth,
                    this.screenHeight,
                    0,
                    -this.getStatusBarHeight(),
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                    PixelFormat.TRANSLUCENT
            );
        }
        // With START and TOP gravity, the x and y offsets above are measured from the top-left
        // corner of the screen.
        this.layoutParams.gravity = Gravity.START | Gravity.TOP;
        // The overlay is attached as soon as the service is created, before any start intent is
        // handled.
        this.windowManager.addView(overlayView, this.layoutParams);
        this.active = true;
        // The notification is posted only after active is set, so it shows the text for the
        // enabled state.
        this.startForegroundNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (overlayView != null) {
                // Clearing active before removeView keeps the flag false even when the removal
                // throws.
                this.active = false;
                windowManager.removeView(overlayView);
            }
        } catch (Throwable e) {
            // view already removed
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // overlayView is null only if onCreate failed before creating it; in that case start
        // intents are ignored.
        if (overlayView != null) {
            this.overlayView.setBackgroundColor(this.getFilterColor());
            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    // Toggle: removeViewImmediate detaches synchronously, and the notification is
                    // reposted so its text matches the new state. A throw anywhere in the block
                    // leaves active as it was when the throw happened.
                    case "com.android.ACTION_ON_OFF_COLOR_FILTER":
                        try {
                            if (this.active) {
                                this.active = false;
                                this.overlayView.setVisibility(View.GONE);
                                this.windowManager.removeViewImmediate(this.overlayView);
                            } else {
                                this.overlayView.setVisibility(View.VISIBLE);
                                this.windowManager.addView(this.overlayView, this.layoutParams);
                                this.active = true;
                            }
                            this.startForegroundNotification();
                        } catch (Throwable e) {
                            // ignore failed view toggle
                        }
                        break;
                    // Force only ever adds the overlay; when it is already active, neither the
                    // view nor the notification changes.
                    case "com.android.ACTION_FORCE_COLOR_FILTER":
                        try {
                            if (!this.active) {
                                this.overlayView.setVisibility(View.VISIBLE);
                                this.windowManager.addView(this.overlayView, this.layoutParams);
                                this.active = true;
                                this.startForegroundNotification();
                            }
                        } catch (Throwable e) {
                            // ignore failed view add
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // START_STICKY lets the system recreate the service after it is killed and call this
        // method with a null intent, which skips the switch but still reapplies the color.
        return START_STICKY;
    }
    /*
     * Check if the current device has a navigation bar
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private boolean hasNavigationBar() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Resources resources = getResources();
                // The lookup finds the platform boolean by name; an id of 0 means the resource is
                // absent and the hardware-key check is used instead.
                int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
                if (id > 0) {
                    return resources.getBoolean(id);
                } else {// Check for keys
                    boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
                    boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                    // Only a device with neither a permanent menu key nor a back key counts as
                    // having a navigation bar; if either key is present, if the API is below 14,
                    // or if anything throws, the method returns false.
                    if (!hasMenuKey && !hasBackKey) {
                        // no hardware keys, so we have a navigation bar
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            // do nothing
        }
        return false;
    }
    // get the filter color from the preferences
    private int getFilterColor() {
        int result = 0x39FFA726;
        try {
            // Falls back to the built-in color when the key is missing or the read throws.
            result = this.preferences.getInt("filterColor", 0x39FFA726);
        } catch (Exception e) {
            // fall back to the default color
        }
        return result;
    }
    /*
     * get the height of the status bar from android resources
     * returns 0 if the resource can't be found
    */
    private int getStatusBarHeight() {
        int height = 0;
        Resources resources = getResources();
        try {
            // An id of 0 leaves the height at 0, which gives the navigation-bar layout a y offset
            // of 0.
            int id = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                height = resources.getDimensionPixelSize(id);
            }
        } catch (Throwable e) {
            // keep 0
        }
        return height;
    }
    // service notification
    private void startForegroundNotification() {
        RemoteViews mContentView = new RemoteViews(getPackageName(), R.layout.notification);
        final String enable = getString(R.string.notification_enable);
        // While the overlay is active the text is the disable string, otherwise the enable string.
        mContentView.setTextViewText(R.id.textViewText, this.active ? getString(R.string.notification_disable) : enable);
        Intent settingsIntent = new Intent(this, SplashScreenActivity.class);
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContentView.setOnClickPendingIntent(R.id.buttonSettings, PendingIntent.getActivity(appContext, 0, settingsIntent, 0));
        Intent onOffIntent = new Intent(this, BlueLightFilter.class);
        onOffIntent.setAction("com.android.ACTION_ON_OFF_COLOR_FILTER");
        // The body tap of the notification sends the toggle action, so it both hides and restores
        // the overlay.
        PendingIntent onOffPendingIntent = PendingIntent.getService(appContext, 0, onOffIntent, 0);
        Notification notification = new Notification(R.drawable.logo_noti, null, System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            notification.priority = Notification.PRIORITY_MIN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            notification.visibility = Notification.VISIBILITY_PUBLIC;
        notification.defaults = 0;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.contentView = mContentView;
        notification.contentIntent = onOffPendingIntent;
        // The fixed id 101 makes each call replace the same notification instead of adding another
        // one.
        this.startForeground(101, notification);
    }
}
