/*
 * Wraps InputMethodManager. hide takes the activity's focused view, whose window token
 * hideKeyboard needs. With no focused view, nothing happens.
 */
package superb;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardHelper {

    public static void toggle(Context context, View view) {
        // Hides when shown and shows when hidden; the view argument is not used.
        imm(context).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideKeyboard(Context context, View view) {
        if (view != null) {
            imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard of the activity's focused view.
     */
    public static void hide(Activity activity) {
        hideKeyboard(activity, activity.getCurrentFocus());
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
