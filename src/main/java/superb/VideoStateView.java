package superb;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

/**
 * The state button of a download row: pause while downloading, resume when paused or failed,
 * play when done, and the error for a file that cannot be written.
 */
public class VideoStateView extends TextView {

    public VideoStateView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    public void setItem(HistoryItem item) {
        int status = item.getStatus();
        setText(status == 5 ? R.string.download_state_pause
                : status == 4 ? R.string.download_state_play
                : status == 9 ? R.string.download_state_error
                : R.string.download_state_resume);
    }
}
