package com.google.android.gms.ads;

/**
 * Stand-in for the ad network's AdListener: onAdLoaded(), onAdClosed(), and b(), a callback the
 * code overrides without use, which the stand-in network never makes.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void b() {
    }

    public void onAdClosed() {
    }
}
