/*
 * Builds an AdView as the fragment's whole view and starts loading an ad at once. When the ad has
 * loaded, it casts the hosting activity to AdsListener and calls showAdView. The host must
 * implement AdsListener, or the cast throws ClassCastException.
 */
package com.solteno.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The banner ad fragment of the main screen. It loads a banner and, once the banner has loaded,
 * tells its activity to show the ad card.
 */
public class AdsFragment extends Fragment {
    public interface AdsListener {
        void showAdView();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        AdView adView = new AdView(getActivity());
        adView.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
                // getActivity is null once the fragment is detached, and the check below skips the
                // callback then.
                AdsListener listener = (AdsListener) getActivity();
                if (listener != null) {
                    listener.showAdView();
                }
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
