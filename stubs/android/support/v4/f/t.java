package android.support.v4.f;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's PagerAdapter under its shrunk name, over the served
 * support-v4 r7 PagerAdapter: a() is the count, a(View, Object) tells a page's view, a(ViewGroup,
 * int) makes a page and a(ViewGroup, Object) removes one.
 */
public abstract class t extends PagerAdapter {
    public abstract int a();

    public abstract boolean a(View view, Object o);

    public abstract Object a(ViewGroup container, int position);

    public abstract void a(ViewGroup container, Object object);

    @Override
    public final int getCount() {
        return a();
    }

    @Override
    public final boolean isViewFromObject(View view, Object o) {
        return a(view, o);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        a(container, object);
    }
}
