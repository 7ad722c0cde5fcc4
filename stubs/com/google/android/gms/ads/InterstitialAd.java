package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad network's InterstitialAd, as a network that has an ad for every request.
 * A load tells the listener onAdLoaded() on the main looper; the ad counts as loaded until it is
 * shown. Showing has nothing to display, so it tells the listener onAdClosed() at once.
 */
public final class InterstitialAd {
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** Takes the ad unit id; the stand-in network serves every unit. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The library throws when no ad unit id was set.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        if (loaded) {
            loaded = false;
            if (listener != null) {
                // Here onAdClosed() runs inside show() with no onAdOpened(), while the library
                // reports closing only after the user dismisses the full-screen ad.
                listener.onAdClosed();
            }
        }
    }
}
