package superb;

import com.fosteerr.superb.browser.R;

/**
 * Drawables of the swipe panel.
 */
final class Drawables {
    static final int shortcut_icon_background = R.drawable.swipe_icon_background;
    static final int badgeIcon = R.drawable.swipe_badge;
    static final int indicatorIcon = R.drawable.swipe_indicator;
    /** Must be a bitmap: PressableIconView reads it as a BitmapDrawable. */
    static final int pressIcon = R.drawable.swipe_press_icon;

    private Drawables() {
    }
}
