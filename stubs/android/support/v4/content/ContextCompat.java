package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the support library's ContextCompat, over the framework.
 */
public final class ContextCompat {
    private ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        // Unlike the library, which falls back to Resources.getColor below API 23, this always
        // calls Context.getColor.
        return context.getColor(id);
    }
}
