/*
 * Shows a full-screen overlay through WindowManager. Its LayoutParams and window manager are fixed
 * once in the constructor from SwipeManager's window mode and the API level, so a later mode
 * change does not affect an existing instance. addView, isAttached and removeView check for a
 * window manager first. They judge attachment by whether the view has a parent, so adding an
 * attached view or removing a detached one does nothing.
 */
package superb;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class OverlayWindow {

    private Context context;

    private WindowManager windowManager;

    private LayoutParams params;

    public OverlayWindow(int xPos, int yPos, Context context) {
        this.context = context;
        this.params = new LayoutParams();
        // Can be null, for example when no window mode is set. In that case addView returns false
        // and removeView does nothing.
        this.windowManager = SwipeManager.getInstance().getWindowManager();
        if (SwipeManager.getInstance().getWindowMode() == WindowMode.SYSTEM) {
            // From O, TYPE_APPLICATION_OVERLAY is the overlay type apps may use. M to N use
            // TYPE_PHONE, and earlier versions use TYPE_TOAST. Outside SYSTEM mode the type keeps
            // its default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                params.type = LayoutParams.TYPE_PHONE;
            } else {
                params.type = LayoutParams.TYPE_TOAST;
            }
        }
        params.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window's bounds reach the windows behind
        // it. FLAG_FULLSCREEN hides the status bar while the window shows.
        params.flags = LayoutParams.FLAG_FULLSCREEN
                | LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // START|TOP gravity makes x and y offsets from the top-left corner.
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = xPos;
        // Outside SYSTEM mode, yPos is ignored and the status bar height is used
        // instead.
        if (SwipeManager.getInstance().getWindowMode() != WindowMode.SYSTEM) {
            params.y = DeviceUtils.getStatusBarHeight();
        } else {
            params.y = yPos;
        }
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
    }

    private boolean hasWindowManager() {
        return windowManager != null;
    }

    /**
     * Returns false when there is no manager, when SwipeDeviceUtils reports a block, when the view
     * already has a parent, or when adding throws.
     */
    public boolean addView(View view) {
        try {
            if (hasWindowManager() && !SwipeDeviceUtils.isBlocked(context)) {
                if (view.getParent() == null) {
                    windowManager.addView(view, params);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True whenever the view has any parent, not only when this window manager holds it.
     */
    public boolean isAttached(View view) {
        return hasWindowManager() && view.getParent() != null;
    }

    public void removeView(View view) {
        if (hasWindowManager() && view.getParent() != null) {
            windowManager.removeView(view);
        }
    }

}
