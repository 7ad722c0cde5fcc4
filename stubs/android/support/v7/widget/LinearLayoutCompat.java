package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the support library's LinearLayoutCompat, over the framework LinearLayout.
 */
public class LinearLayoutCompat extends LinearLayout {
    /**
     * The library LinearLayoutCompat extends ViewGroup, not LinearLayout.
     */
    public LinearLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
