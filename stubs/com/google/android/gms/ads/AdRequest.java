package com.google.android.gms.ads;

/**
 * Stand-in for the ad network's AdRequest; the stand-in network has an ad for every request.
 */
public final class AdRequest {
    private AdRequest() {
    }

    /** Stand-in for AdRequest.Builder. */
    public static final class Builder {
        /**
         * The library Builder also has targeting setters; this one has only build().
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
