package superb;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

/**
 * Title bar of the home page.
 */
public class TitleView extends TextView {

    public TitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(18);
        setTextColor(Color.WHITE);
        setPadding(24, 0, 24, 0);
        setText(R.string.app_name);
    }

    /**
     * msg_refresh_video_sites: the title shows the app name, which a site refresh leaves as is.
     */
    public void onMessage(int what) {
    }
}
