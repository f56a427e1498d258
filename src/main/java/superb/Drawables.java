package superb;

import com.fosteerr.superb.browser.R;

/**
 * Drawables of the swipe panel and the subscription plans.
 */
final class Drawables {
    static final int shortcut_icon_background = R.drawable.swipe_icon_background;
    static final int badgeIcon = R.drawable.swipe_badge;
    static final int indicatorIcon = R.drawable.swipe_indicator;
    /** Must be a bitmap: PressableIconView reads it as a BitmapDrawable. */
    static final int pressIcon = R.drawable.swipe_press_icon;
    static final int bg_plan_selected = R.drawable.bg_plan_selected;
    static final int bg_plan_normal = R.drawable.bg_plan_normal;
    static final int ic_plan_checked = R.drawable.ic_plan_checked;
    static final int ic_plan_unchecked = R.drawable.ic_plan_unchecked;

    private Drawables() {
    }
}
