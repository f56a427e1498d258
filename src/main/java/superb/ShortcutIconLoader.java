/*
 * Reads and switches the phone settings behind the swipe panel's quick-setting tiles. loadIcon
 * sets the tile's on or off picture from isOn, and performAction either switches the setting
 * directly or opens a system screen through openSettings, which also closes the panel. Any type
 * other than Wi-Fi, mobile data, Bluetooth, ringer and rotation is treated as the automatic
 * brightness tile.
 */
package superb;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.fosteerr.superb.browser.R;

/**
 * Shows and switches the state of the quick-setting tiles. Where the platform lets no app switch a
 * setting itself, the tile opens the system screen for it and the panel hides.
 */
public class ShortcutIconLoader {

    private static final ShortcutIconLoader INSTANCE = new ShortcutIconLoader();

    public static ShortcutIconLoader getInstance() {
        return INSTANCE;
    }

    public void loadIcon(Context context, DraggableFrame item, ShortcutInfo info) {
        // A tile has only two pictures, on and off, whatever its type.
        int icon = isOn(context, info) ? R.drawable.swipe_toggle_on : R.drawable.swipe_toggle_off;
        item.setBitmap(BitmapFactory.decodeResource(context.getResources(), icon));
    }

    private boolean isOn(Context context, ShortcutInfo info) {
        ContentResolver resolver = context.getContentResolver();
        switch (info.type) {
            case ShortcutInfo.WIFI:
                return WifiHelper.isEnabled(context);
            case ShortcutInfo.MOBILE_DATA:
                // Mobile data counts as on only when the global "mobile_data" value is 1; a
                // missing value reads as 0, which is off.
                return Settings.Global.getInt(resolver, "mobile_data", 0) == 1;
            case ShortcutInfo.BLUETOOTH:
                return BluetoothHelper.getInstance().isEnabled();
            case ShortcutInfo.RINGER:
                // Only normal ringing counts as on; vibrate and silent both show as off.
                return audio(context).getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
            case ShortcutInfo.ROTATION:
                return Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
            default:
                // Every remaining type reads as the brightness tile, which is on when brightness
                // is automatic.
                return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0)
                        == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        }
    }

    public void performAction(Context context, ActionItemView view, ShortcutInfo info, SidePanel sidebar) {
        ContentResolver resolver = context.getContentResolver();
        switch (info.type) {
            case ShortcutInfo.WIFI:
                // From Android 10 an app may no longer switch Wi-Fi; the system panel does it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    openSettings(context, new Intent(Settings.Panel.ACTION_WIFI), sidebar);
                } else {
                    WifiHelper.toggle(context);
                }
                break;
            case ShortcutInfo.MOBILE_DATA:
                // Mobile data is never switched here: the tile always opens a system settings
                // screen.
                openSettings(context, new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS), sidebar);
                break;
            case ShortcutInfo.BLUETOOTH:
                // Bluetooth is switched through BluetoothHelper, and the panel stays open.
                BluetoothHelper.getInstance().toggle();
                break;
            case ShortcutInfo.RINGER:
                // Silent mode needs Do Not Disturb access, so the tile moves between sound and vibrate.
                AudioManager audio = audio(context);
                audio.setRingerMode(audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL
                        ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_NORMAL);
                break;
            default:
                // From Android 6, changing system settings needs the user's write-settings grant,
                // so without it the tile opens this app's grant screen. This check covers both the
                // rotation and the brightness tiles.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
                    openSettings(context, new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + context.getPackageName())), sidebar);
                } else if (info.type == ShortcutInfo.ROTATION) {
                    // The new value is the opposite of the current one: 1 becomes 0, and anything
                    // else becomes 1.
                    Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, isOn(context, info) ? 0 : 1);
                } else {
                    // The mode flips between automatic and manual according to what isOn reads
                    // now.
                    Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, isOn(context, info)
                            ? Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL : Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                }
                break;
        }
    }

    private void openSettings(Context context, Intent intent, SidePanel sidebar) {
        // The context may not be an Activity, and starting from outside one needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no screen handles the intent, the exception is printed and the panel stays open,
        // because hide runs only after a successful start.
        try {
            context.startActivity(intent);
            sidebar.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
