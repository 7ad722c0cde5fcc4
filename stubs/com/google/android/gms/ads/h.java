package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad network's InterstitialAd, as a network that has an ad for every request.
 * A load tells the listener a() on the main looper; the ad counts as loaded until it is shown.
 * Showing has nothing to display, so it tells the listener c() (closed) at once.
 */
public final class h {
    /** The ad's state: a() tells whether it is loaded. */
    public static final class State {
        private boolean loaded;

        public boolean a() {
            return loaded;
        }
    }

    public final State a = new State();
    private a_2 listener;

    public h(Context context) {
    }

    /** Takes the ad unit id; the stand-in network serves every unit. */
    public void a(String adUnitId) {
    }

    public void a(a_2 adListener) {
        listener = adListener;
    }

    public void a(c_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                a.loaded = true;
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    public void a() {
        if (a.loaded) {
            a.loaded = false;
            if (listener != null) {
                listener.c();
            }
        }
    }
}
