/*
 * Wraps one CommonDialog created up front. Each setter applies to it at once and returns the
 * builder for chaining, and create returns that same dialog, so one builder yields a single
 * instance.
 */
package superb;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds a CommonDialog with a title, a message and up to two buttons.
 */
public class DialogBuilder {

    private final CommonDialog dialog;

    public DialogBuilder(Context context) {
        dialog = new CommonDialog(context);
    }

    public DialogBuilder setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public DialogBuilder setMessage(String message) {
        dialog.setMessage(message);
        return this;
    }

    public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        // A second call for the same button kind replaces the earlier button.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
        return this;
    }

    public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
        return this;
    }

    public CommonDialog create() {
        return dialog;
    }
}
