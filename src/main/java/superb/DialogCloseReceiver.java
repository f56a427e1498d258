/*
 * Dismisses the sidebar panel when the screen turns off, or when system dialogs close for the home
 * key, recent apps, lock or assist reasons. SwipeController registers it for exactly these two
 * broadcasts.
 */
package superb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DialogCloseReceiver extends BroadcastReceiver {

    final SwipeController controller;

    DialogCloseReceiver(SwipeController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // Any other action is ignored.
            if (!action.equals(Intent.ACTION_SCREEN_OFF)) {
                return;
            }
            controller.sidebar.getPanel().dismiss();
            return;
        }
        // The reason extra says what closed the dialogs. If it is missing or has another value,
        // the panel stays open.
        String reason = intent.getStringExtra("reason");
        if (!"homekey".equals(reason)) {
            if ("recentapps".equals(reason)) {
                controller.sidebar.getPanel().dismiss();
            } else {
                if ("lock".equals(reason)) {
                    controller.sidebar.getPanel().dismiss();
                    return;
                }
                if ("assist".equals(reason)) {
                    controller.sidebar.getPanel().dismiss();
                }

            }
        } else {
            controller.sidebar.getPanel().dismiss();
        }
    }
}
