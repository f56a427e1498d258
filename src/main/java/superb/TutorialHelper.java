package superb;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

/**
 * The download tutorial: a tip shown over the check button until the button is used or the tip is
 * dismissed.
 */
public class TutorialHelper {
    private PopupWindow popup;

    public void showTutorial(Activity activity, View anchor) {
        if (activity == null || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        TextView tip = new TextView(activity);
        tip.setText(R.string.tutorial_download_tip);
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundColor(0xCC000000);
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        tip.setPadding(padding, padding, padding, padding);
        tip.setOnClickListener(v -> dismissIfShowing());
        popup = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }

    /**
     * The check button was used, so the tutorial has done its job.
     */
    public void show(Activity activity) {
        dismissIfShowing();
    }

    public boolean dismissIfShowing() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
            return true;
        }
        return false;
    }
}
