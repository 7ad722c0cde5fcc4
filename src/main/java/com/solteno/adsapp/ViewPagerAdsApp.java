/*
 * Hosts the promo pager in a fragment, shows one indicator dot per page and advances the page on a
 * timer. onCreate takes the activity as context and schedules the first advance. onCreateView then
 * builds the pager, adapter and dots that the handler callback and onPageSelected use. Each timer
 * message selects the next page and posts another, until onDestroy clears what is pending.
 */
package com.solteno.adsapp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solteno.bluelightfilter.R;

public class ViewPagerAdsApp extends Fragment implements ViewPager.OnPageChangeListener {

    private Context context;

    private WrapContentHeightViewPager pager;
    private IntroPagerAdapter adapter;
    private LinearLayout dotsContainer;
    private ImageView[] dots;
    private int dotCount;

    private Handler slideHandler;
    /**
     * Milliseconds between automatic page advances. Each handled message posts the next one, so
     * the cycle repeats until the fragment is destroyed.
     */
    private int slideDelay = 3000;

    public ViewPagerAdsApp() {
        // Advances the pager to the next page, wrapping around, and reschedules itself
        slideHandler = new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                // With 5 pages, current 2 becomes 3, while current 4 fails 4 + 1 < 5 and wraps to
                // 0. pager is assigned only in onCreateView, which must run before the first
                // message fires.
                int current = pager.getCurrentItem();
                if (current + 1 < dotCount) {
                    if (current < dotCount) {
                        current++;
                    } else {
                        current = 0;
                    }
                } else {
                    current = 0;
                }
                pager.setCurrentItem(current);
                // Each handled message schedules exactly one more, using the what value 0 that
                // onDestroy removes.
                slideHandler.sendEmptyMessageDelayed(0, slideDelay);
                // Returning false lets the Handler's own handleMessage run too, which does nothing
                // for a plain Handler.
                return false;
            }
        });
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_ads_app, container, false);
        pager = (WrapContentHeightViewPager) v.findViewById(R.id.pager_ads_app);
        dotsContainer = (LinearLayout) v.findViewById(R.id.viewPagerCountDotsAdsApp);

        adapter = new IntroPagerAdapter(context);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        // Registers this fragment as a page change listener of the pager
        pager.setOnPageChangeListener(this);
        addDots();
        return v;
    }

    private void addDots() {
        // The dot count follows the same array that getCount reads, so dots and pages match one to
        // one.
        dotCount = adapter.images.length;
        dots = new ImageView[dotCount];

        for (int i = 0; i < dotCount; i++) {
            dots[i] = new ImageView(context);
            dots[i].setImageDrawable(context.getResources().getDrawable(R.drawable.nonselecteditem_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(4, 0, 4, 0);
            dotsContainer.addView(dots[i], params);
        }
        // Page 0 is shown first, so its dot starts out selected.
        dots[0].setImageDrawable(context.getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    // Highlights the dot of the selected page
    @Override
    public final void onPageSelected(int position) {
        // Every dot is reset before one is marked, so exactly one stays selected.
        for (int i = 0; i < dotCount; i++) {
            dots[i].setImageDrawable(context.getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }
        dots[position].setImageDrawable(context.getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps a repeated onCreate on this instance from starting a second advance
        // loop.
        if (context == null) {
            context = getActivity();
            slideHandler.sendEmptyMessageDelayed(0, slideDelay);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing what 0 stops the loop, since each message is the only thing that schedules the
        // next.
        slideHandler.removeMessages(0);
    }
}
