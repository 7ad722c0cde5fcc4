package android.support.v4.graphics;

/**
 * Stand-in for the support library's ColorUtils.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** The colour with its alpha replaced. */
    public static int setAlphaComponent(int color, int alpha) {
        // Unlike the library, which throws IllegalArgumentException for alpha outside 0 to 255,
        // this stub has no range check.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
