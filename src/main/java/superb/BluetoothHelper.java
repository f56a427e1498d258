package superb;

import android.bluetooth.BluetoothAdapter;

/**
 * Bluetooth state for the toggle tile. A switch the tile asked for shows at once, until the
 * system's state broadcast (StateChangeReceiver) reports the change. Without an adapter the tile
 * stays off.
 */
final class BluetoothHelper {

    private static final BluetoothHelper INSTANCE = new BluetoothHelper();

    private Boolean requested;

    static BluetoothHelper getInstance() {
        return INSTANCE;
    }

    boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return false;
        return requested != null ? requested : adapter.isEnabled();
    }

    void toggle() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return;
        requested = !isEnabled();
        if (requested) {
            adapter.enable();
        } else {
            adapter.disable();
        }
    }

    void refresh() {
        requested = null;
    }
}
