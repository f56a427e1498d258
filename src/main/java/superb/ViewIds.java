package superb;

import com.fosteerr.superb.browser.R;

public final class ViewIds {
    public static final int native_ad_view = R.id.native_ad_view;
}
