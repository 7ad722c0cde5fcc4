/*
 * Static, mutable state read across screens and tests: the tint ids in grid order, where the index
 * is the grid position, and the ad flag that tests clear before building screens.
 */
package com.solteno.bluelightfilter;

/**
 * The filter tints of the color grid, as color resource ids, and whether MainActivity may show an
 * interstitial ad on its next resume. Position 2 is the default, the service's default tint.
 */
public final class FilterColors {
    public static int[] colors = {R.color.filterYellow, R.color.filterAmber, R.color.filterOrange,
            R.color.filterDeepOrange, R.color.filterRed, R.color.filterPink, R.color.filterBrown,
            R.color.filterGrey};

    public static boolean showAdOnResume = true;
}
