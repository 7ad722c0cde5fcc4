package com.google.android.gms.ads;

/**
 * Stand-in for the ad network's AdRequest; the stand-in network has an ad for every request.
 */
public final class c_2 {
    private c_2() {
    }

    /** Stand-in for AdRequest.Builder: a() builds the request. */
    public static final class a {
        public c_2 a() {
            return new c_2();
        }
    }
}
