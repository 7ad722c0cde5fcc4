package android.support.v4.f;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.List;

/**
 * Stand-in for the support library's ViewPager under its shrunk name, over the served support-v4
 * r7 ViewPager: each listener that callers put in d is told of the selected page.
 */
public class ab extends ViewPager {
    /** Stand-in for ViewPager's page change listener: a(position) is onPageSelected. */
    public interface e {
        void a(int position);
    }

    public List<e> d;

    public ab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (d != null) {
                    for (e listener : d) {
                        listener.a(position);
                    }
                }
            }
        });
    }
}
