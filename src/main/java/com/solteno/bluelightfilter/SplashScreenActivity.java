/*
 * Shows a splash screen, makes sure overlay permission is granted on Android M and later, and then
 * opens MainActivity. It either shows an interstitial ad first or goes straight on. Three routes
 * lead to continueToMain: a timed Runnable on the Handler, the ad finishing loading while the
 * screen is in front, or the return from the permission screen. Whichever comes first cancels the
 * pending timeout when it can. Closing the ad opens MainActivity with FilterColors.showAdOnResume
 * false, so no second ad follows at once; the direct path sets it true.
 */
package com.solteno.bluelightfilter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreenActivity extends AppCompatActivity {
    private String tag = SplashScreenActivity.class.getSimpleName();

    private InterstitialAd interstitialAd;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result arrives before onResume, so paused is cleared here to let an ad that loads in
        // between continue at once.
        paused = false;
        if (requestCode == overlayRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // double check overlay permission
                if (!Settings.canDrawOverlays(SplashScreenActivity.this)) {
                    Toast.makeText(this, R.string.system_overlay_notice, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    continueToMain();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Counts a network that is still connecting as connected.
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        if (!isConnected) {
            // Shortens the wait from 5000 ms to 1000 ms when offline, since no ad is likely to
            // load.
            splashDelayMs = 1000; // reduce delay
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // double check overlay permission
            if (!Settings.canDrawOverlays(SplashScreenActivity.this)) {
                Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                // No timeout is posted on this path. The app continues only once onActivityResult
                // sees the permission granted.
                startActivityForResult(permissionIntent, overlayRequestCode);
            } else {
                // continue
                handler.postDelayed(timeoutRunnable, splashDelayMs);
            }
        } else {
            // continue
            handler.postDelayed(timeoutRunnable, splashDelayMs);
        }

        // interstitial ads
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();
                // check overlay permission
                if (!paused) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.canDrawOverlays(SplashScreenActivity.this)) {
                            // continue
                            handler.removeCallbacks(timeoutRunnable);
                            continueToMain();
                        }
                    } else {
                        handler.removeCallbacks(timeoutRunnable);
                        continueToMain();
                    }
                }
            }

            @Override
            public final void b() {
                super.b();
            }

            @Override
            public final void onAdClosed() {
                super.onAdClosed();
                // Passes false so MainActivity's first onResume does not show another ad right
                // after this one.
                startMainActivity(false);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        if (interstitialAd != null) {
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    // The timeout waits while the splash is out of sight, so leaving it opens nothing.
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(timeoutRunnable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Posts the full delay again after coming back, since onStop removed the pending timeout.
        handler.postDelayed(timeoutRunnable, splashDelayMs);
    }

    /**
     * Created during construction on the main thread, so posted runnables run on the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public final void run() {
            continueToMain();
        }
    };

    /**
     * Field initializers run at construction, before onCreate, so this 5000 is already set when
     * onCreate may lower it.
     */
    private int splashDelayMs = 5000;
    private final int overlayRequestCode = 1;
    private boolean paused = false;

    /**
     * Finishes the splash so back from MainActivity does not return here.
     */
    private void startMainActivity(boolean showAdOnResume) {
        FilterColors.showAdOnResume = showAdOnResume;
        Intent mainActivity = new Intent(SplashScreenActivity.this, MainActivity.class);
        startActivity(mainActivity);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    private void continueToMain() {
        if (interstitialAd.isLoaded()) {
            // Shows the loaded ad. Its onAdClosed then starts MainActivity with the flag false.
            interstitialAd.show(); // will auto go to main activity when ad are closed
        } else {
            startMainActivity(true);
        }
    }
}
