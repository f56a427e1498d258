package superb;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.WindowManager;

import com.fosteerr.superb.browser.R;

/**
 * Tells how to open the swipe panel. It is built on the application context, so it shows as an
 * overlay window, and only while the app may draw overlays (the panel needs that too).
 */
public class SwipeGuideDialog extends CommonDialog {

    public SwipeGuideDialog(Context context) {
        super(context);
        setTitle(context.getString(R.string.swipe_guide_title));
        setMessage(context.getString(R.string.swipe_guide_desc));
        setButton(BUTTON_POSITIVE, context.getString(R.string.common_confirm), (DialogInterface.OnClickListener) null);
        getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
    }

    @Override
    public void show() {
        if (SystemUiCheck.isGranted(getContext())) {
            super.show();
        }
    }
}
