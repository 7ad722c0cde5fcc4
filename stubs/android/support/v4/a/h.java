package android.support.v4.a;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Stand-in for the support library's DialogFragment under its shrunk name, over the served
 * support-v4 r7 DialogFragment: a(FragmentManager, String) shows it, b() builds its dialog, h() is
 * the activity and G is this fragment's tag.
 */
public class h extends DialogFragment {
    protected String G;

    public final void a(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        G = getTag();
        return b();
    }

    public Dialog b() {
        return super.onCreateDialog(null);
    }

    public final j h() {
        return (j) getActivity();
    }
}
