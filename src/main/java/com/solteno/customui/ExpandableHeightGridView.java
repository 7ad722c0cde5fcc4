/*
 * Measures as a plain GridView until setExpanded(true). After that, onMeasure swaps the height
 * spec for the largest AT_MOST size, so the grid reports the full height of all its rows and
 * leaves scrolling to its parent.
 */
package com.solteno.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that, when expanded, measures to the height of all its rows, so it can sit in a
 * scrolling screen.
 */
public class ExpandableHeightGridView extends GridView {
    private boolean expanded = false;

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only takes effect on the next measure pass, because this method requests no layout itself.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // the largest size a measure spec holds, so every row fits
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK,
                    MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
