package superb;

import com.fosteerr.superb.browser.R;

public final class Layouts {
    public static final int fragment_subscribe_intro = R.layout.fragment_subscribe_intro;
    public static final int fragment_subscribe_plan = R.layout.fragment_subscribe_plan;
    public static final int native_ad = R.layout.native_ad;
}
