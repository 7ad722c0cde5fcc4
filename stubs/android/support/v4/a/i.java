package android.support.v4.a;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment under its shrunk name, over the served support-v4
 * r7 Fragment: a(Bundle) is onCreate, a(LayoutInflater, ViewGroup) is onCreateView, g() is the
 * activity.
 */
public class i extends Fragment {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }

    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public final j g() {
        return (j) getActivity();
    }
}
