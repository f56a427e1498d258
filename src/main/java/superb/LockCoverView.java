/*
 * A text cover sized to fill its parent FrameLayout, showing the site_locked string centred in
 * white over translucent black.
 */
package superb;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

/**
 * Cover over a locked site tile.
 */
public class LockCoverView extends TextView {

    public LockCoverView(Context context) {
        super(context);
        // ARGB colour: black at alpha 0x99 of 0xFF, so the tile below stays faintly visible.
        setBackgroundColor(0x99000000);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setText(R.string.site_locked);
        // -1 is MATCH_PARENT for both width and height.
        setLayoutParams(new android.widget.FrameLayout.LayoutParams(-1, -1));
    }
}
