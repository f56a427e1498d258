/*
 * On any change to a setting it watches, refreshes the sidebar tile states and requests a layout
 * so the tiles redraw. The Handler passed in decides which thread onChange runs on.
 */
package superb;

import android.database.ContentObserver;
import android.os.Handler;

class SettingsObserver extends ContentObserver {

    final SwipeController controller;

    SettingsObserver(SwipeController controller, Handler handler) {
        super(handler);
        this.controller = controller;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        controller.sidebar.getPanel().getItemsView().updateStates();
        controller.sidebar.getPanel().getItemsView().requestLayout();
    }

}
