package superb;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

/**
 * Refreshes the shortcut tile states on Wi-Fi, ringer and Bluetooth broadcasts and redraws them.
 */
class StateChangeReceiver extends BroadcastReceiver {

    final SwipeController controller;

    StateChangeReceiver(SwipeController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        // A Wi-Fi on/off change also refreshes WifiHelper, while a network connection or ringer
        // change only redraws the tiles.
        if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            controller.sidebar.getPanel().getItemsView().updateStates();
            controller.sidebar.getPanel().getItemsView().requestLayout();
            WifiHelper.refresh(context);
        } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                || action.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
            controller.sidebar.getPanel().getItemsView().updateStates();
            controller.sidebar.getPanel().getItemsView().requestLayout();
        } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            controller.sidebar.getPanel().getItemsView().updateStates();
            controller.sidebar.getPanel().getItemsView().requestLayout();
            BluetoothHelper.getInstance().refresh();
        }
    }

}
