package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Stand-in for the support library's AppCompatSeekBar, over the framework SeekBar.
 */
public class AppCompatSeekBar extends SeekBar {
    /**
     * Unlike the library, this applies none of the appcompat tinting.
     */
    public AppCompatSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
