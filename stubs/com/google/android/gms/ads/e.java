package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner view (AdView): it shows a plain placeholder, and a load
 * tells the listener a() on the main thread, as the network has an ad for every request.
 */
public final class e extends TextView {
    private a_2 listener;

    public e(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void a(a_2 adListener) {
        listener = adListener;
    }

    public void a(c_2 request) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }
}
