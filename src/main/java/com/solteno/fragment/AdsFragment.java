package com.solteno.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.e;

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
        e adView = new e(getActivity());
        adView.a(new a_2() {
            @Override
            public final void a() {
                AdsListener listener = (AdsListener) getActivity();
                if (listener != null) {
                    listener.showAdView();
                }
            }
        });
        adView.a(new c_2.a().a());
        return adView;
    }
}
