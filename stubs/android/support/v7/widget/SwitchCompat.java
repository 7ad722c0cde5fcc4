package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Stand-in for the support library's SwitchCompat, over the framework Switch. The menu's action
 * view is made with the context alone.
 */
public class SwitchCompat extends Switch {
    public SwitchCompat(Context context) {
        super(context);
    }

    /**
     * The library SwitchCompat extends CompoundButton, not the framework Switch.
     */
    public SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
