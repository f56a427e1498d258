package superb;

import com.fosteerr.superb.browser.R;

public final class ViewIds {
    public static final int btn_close = R.id.btn_close;
    public static final int btn_subscribe = R.id.btn_subscribe;
    public static final int iv_plan_one_check = R.id.iv_plan_one_check;
    public static final int iv_plan_three_check = R.id.iv_plan_three_check;
    public static final int iv_plan_two_check = R.id.iv_plan_two_check;
    public static final int layout_plan_one = R.id.layout_plan_one;
    public static final int layout_plan_three = R.id.layout_plan_three;
    public static final int layout_plan_two = R.id.layout_plan_two;
    public static final int native_ad_view = R.id.native_ad_view;
    public static final int page_after_subscribe = R.id.page_after_subscribe;
    public static final int shimmer_layout = R.id.shimmer_layout;
    public static final int tv_intro_title = R.id.tv_intro_title;
    public static final int tv_plan_note_one = R.id.tv_plan_note_one;
    public static final int tv_plan_note_two = R.id.tv_plan_note_two;
    public static final int tv_plan_one_badge = R.id.tv_plan_one_badge;
    public static final int tv_plan_one_discount = R.id.tv_plan_one_discount;
    public static final int tv_plan_one_original_price = R.id.tv_plan_one_original_price;
    public static final int tv_plan_one_period = R.id.tv_plan_one_period;
    public static final int tv_plan_one_price = R.id.tv_plan_one_price;
    public static final int tv_plan_one_subtitle = R.id.tv_plan_one_subtitle;
    public static final int tv_plan_three_badge = R.id.tv_plan_three_badge;
    public static final int tv_plan_three_discount = R.id.tv_plan_three_discount;
    public static final int tv_plan_three_original_price = R.id.tv_plan_three_original_price;
    public static final int tv_plan_three_period = R.id.tv_plan_three_period;
    public static final int tv_plan_three_price = R.id.tv_plan_three_price;
    public static final int tv_plan_three_subtitle = R.id.tv_plan_three_subtitle;
    public static final int tv_plan_title = R.id.tv_plan_title;
    public static final int tv_plan_two_badge = R.id.tv_plan_two_badge;
    public static final int tv_plan_two_discount = R.id.tv_plan_two_discount;
    public static final int tv_plan_two_original_price = R.id.tv_plan_two_original_price;
    public static final int tv_plan_two_period = R.id.tv_plan_two_period;
    public static final int tv_plan_two_price = R.id.tv_plan_two_price;
    public static final int tv_plan_two_subtitle = R.id.tv_plan_two_subtitle;
    public static final int tv_tab_four = R.id.tv_tab_four;
    public static final int tv_tab_one = R.id.tv_tab_one;
    public static final int tv_tab_three = R.id.tv_tab_three;
    public static final int tv_tab_two = R.id.tv_tab_two;
}
