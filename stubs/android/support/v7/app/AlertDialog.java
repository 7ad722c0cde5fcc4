/*
 * The Builder only records the message and each button's text and listener; create() copies them
 * onto a new framework AlertDialog, reading button texts from resource ids through
 * Context.getText.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's AlertDialog and its Builder, over the framework AlertDialog.
 */
public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    /** Stand-in for AlertDialog.Builder: the message, the two buttons, and create(). */
    public static class Builder {
        private final Context context;
        private CharSequence message;
        private CharSequence positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            positiveText = context.getText(textId);
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            negativeText = context.getText(textId);
            negativeListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setMessage(message);
            dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            return dialog;
        }
    }
}
