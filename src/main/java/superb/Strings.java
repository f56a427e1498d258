package superb;

import com.fosteerr.superb.browser.R;

public final class Strings {
    public static final int intro_title = R.string.intro_title;
    public static final int load_failed = R.string.load_failed;
    public static final int period_month = R.string.period_month;
    public static final int period_six_months = R.string.period_six_months;
    public static final int period_three_months = R.string.period_three_months;
    public static final int period_week = R.string.period_week;
    public static final int period_year = R.string.period_year;
    public static final int plan_note_one = R.string.plan_note_one;
    public static final int plan_note_two = R.string.plan_note_two;
    public static final int plan_title = R.string.plan_title;
    public static final int subscribe_now = R.string.subscribe_now;
    public static final int tab_four = R.string.tab_four;
    public static final int tab_one = R.string.tab_one;
    public static final int tab_three = R.string.tab_three;
    public static final int tab_two = R.string.tab_two;
}
