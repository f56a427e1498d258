/*
 * Shows the share dialog on a fragment activity and closes it again, and separately starts the
 * system share chooser with the app's store link. After the chooser starts, the share placement's
 * last-show time is recorded, so its cooldown restarts.
 */
package superb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.fosteerr.superb.browser.R;

/**
 * Shares the app: the share window on a screen, and the system share sheet with the app's store link.
 */
public class ShareHelper {
    private final Context context;
    private ShareDialog dialog;

    public ShareHelper(Context context) {
        this.context = context;
    }

    public void show() {
        // Only a FragmentActivity can host the dialog; for any other context nothing is shown and
        // dialog stays null.
        if (context instanceof FragmentActivity) {
            dialog = new ShareDialog();
            dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "ShareFragment");
        }
    }

    public void dismiss() {
        if (dialog != null) {
            // Dismissing with state loss allowed does not throw when it happens after the activity
            // has saved its state.
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }

    public static void share(Activity activity, String source) {
        // The store link is built from this app's package name.
        String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " " + link);
        intent.putExtra("source", source);
        // The placement is marked as shown as soon as the chooser starts, whether or not the user
        // finishes the share.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_now)));
        ((ShareHandler) FeatureSwitch.FUNC_SHARE.getPlacement()).share();
    }
}
