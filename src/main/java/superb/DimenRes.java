/*
 * Holds dimen resource ids for the swipe handles, panel, items, notch, press area and badge as
 * static constants. The values are ids, not sizes, so callers must resolve them through Resources
 * to get pixels.
 */
package superb;

import com.fosteerr.superb.browser.R;

/**
 * Sizes of the swipe handles and panel.
 */
final class DimenRes {
    static final int swipeHandleWidth = R.dimen.swipe_handle_width;
    static final int swipeHandleHeight = R.dimen.swipe_handle_height;
    static final int item_half_size = R.dimen.swipe_item_half_size;
    static final int outer_radius = R.dimen.swipe_outer_radius;
    static final int inner_radius = R.dimen.swipe_inner_radius;
    static final int badge_touch_size = R.dimen.swipe_badge_touch_size;
    static final int dragMargin = R.dimen.swipe_drag_margin;
    static final int notchRadius = R.dimen.swipe_notch_radius;
    static final int notchMargin = R.dimen.swipe_notch_margin;
    static final int pressRadius = R.dimen.swipe_press_radius;
    static final int pressInset = R.dimen.swipe_press_inset;

    private DimenRes() {
    }
}
