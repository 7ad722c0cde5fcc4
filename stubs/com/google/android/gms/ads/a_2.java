package com.google.android.gms.ads;

/**
 * Stand-in for the ad network's AdListener: a() loaded, b() failed, c() closed.
 */
public abstract class a_2 {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
