package superb;

import com.fosteerr.superb.browser.R;

/**
 * Colours of the swipe panel and the subscription plans.
 */
final class Colors {
    static final int labelColor = R.color.swipe_label;
    static final int notchColor = R.color.swipe_notch;
    static final int normalColor = R.color.swipe_press_normal;
    static final int pressedColor = R.color.swipe_press_pressed;
    static final int plan_highlight = R.color.plan_highlight;
    static final int plan_normal = R.color.plan_normal;

    private Colors() {
    }
}
