package superb;

import com.fosteerr.superb.browser.R;

public final class Layouts {
    public static final int native_ad = R.layout.native_ad;
}
