/*
 * Supplies the pages of a pager that promotes a fixed set of apps. Each page shows the image and
 * title at its position, and a tap opens the store listing for the app id at that same position.
 * Each page is inflated, attached to the container and returned as its own key, then removed again
 * in destroyItem.
 */
package com.solteno.adsapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solteno.bluelightfilter.R;

public final class IntroPagerAdapter extends PagerAdapter {

    private String tag = "AdsAppPagerAdapter";

    Context context;
    /**
     * appIds, images and titles are parallel arrays read with one position. getCount follows
     * images, so the other two need at least as many entries.
     */
    String[] appIds = {"doubletapscreenoff", "secureincomingcall", "sensorsforconver", "livewallpaper", "bluelightfilter"};
    int[] images = {R.mipmap.double_tap, R.mipmap.secure_incoming, R.mipmap.smart_screen, R.mipmap.dream_live, R.mipmap.blue_light};
    private int[] titles = {R.string.double_tap, R.string.secure_incoming, R.string.smart_screen, R.string.dream_live, R.string.blue_light_filter};

    IntroPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return images.length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated with attachToRoot false, so it is added exactly once, below. The
        // returned view is the key that isViewFromObject matches by identity.
        View view = inflater.inflate(R.layout.intro_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_item);
        AppCompatTextView textView = (AppCompatTextView) view.findViewById(R.id.text_item);

        imageView.setImageResource(images[position]);
        textView.setText(titles[position]);

        // Opens the app's store page, falling back to the web store
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                try {
                    // For position 4 the id becomes com.example.bluelightfilter. The new-task flag
                    // lets startActivity run from a context that is not an Activity.
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example." + appIds[position]));
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(marketIntent);
                } catch (ActivityNotFoundException anfe) {
                    // This path is taken when no app handles the market scheme. An exception from
                    // this second attempt is not caught.
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example." + appIds[position]));
                    webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(webIntent);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of intro_item to be a RelativeLayout.
        RelativeLayout layout = (RelativeLayout) object;
        container.removeView(layout);
    }
}
