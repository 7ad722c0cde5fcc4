package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's AlertDialog under its shrunk name, over the framework
 * AlertDialog. Its builder b.a keeps what it is told in the public field a.
 */
public class b extends AlertDialog {
    protected b(Context context) {
        super(context);
    }

    /** Stand-in for the builder's parameters: a the context, i/j and k/l the two buttons. */
    public static final class AlertParams {
        public final Context a;
        public CharSequence message;
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        public CharSequence k;
        public DialogInterface.OnClickListener l;

        AlertParams(Context context) {
            a = context;
        }
    }

    /** Stand-in for AlertDialog.Builder: a(CharSequence) sets the message, a() creates. */
    public static class a {
        public final AlertParams a;

        public a(Context context) {
            a = new AlertParams(context);
        }

        public final a a(CharSequence message) {
            a.message = message;
            return this;
        }

        public final b a() {
            b dialog = new b(a.a);
            dialog.setMessage(a.message);
            dialog.setButton(BUTTON_POSITIVE, a.i, a.j);
            dialog.setButton(BUTTON_NEGATIVE, a.k, a.l);
            return dialog;
        }
    }
}
