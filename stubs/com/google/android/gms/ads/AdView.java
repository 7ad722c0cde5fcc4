package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner view: it shows a plain placeholder, and a load
 * tells the listener onAdLoaded() on the main thread, as the network has an ad for every request.
 */
public final class AdView extends TextView {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /**
     * Ignores the request and checks nothing, unlike the library AdView, which throws
     * IllegalStateException when the ad size or ad unit id is unset.
     */
    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }
}
