/*
 * Holds colour resource ids for the swipe panel as static constants; the private constructor keeps
 * it from being instantiated.
 */
package superb;

import com.fosteerr.superb.browser.R;

/**
 * Colours of the swipe panel.
 */
final class Colors {
    static final int labelColor = R.color.swipe_label;
    static final int notchColor = R.color.swipe_notch;
    static final int normalColor = R.color.swipe_press_normal;
    static final int pressedColor = R.color.swipe_press_pressed;

    private Colors() {
    }
}
