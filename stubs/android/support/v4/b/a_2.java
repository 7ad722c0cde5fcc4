package android.support.v4.b;

/**
 * Stand-in for the support library's ColorUtils under its shrunk name.
 */
public final class a_2 {
    private a_2() {
    }

    /** The colour with its alpha replaced (setAlphaComponent). */
    public static int b(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
