/*
 * Process-wide entry point that owns the single SwipeController, the settings, the window mode and
 * the host's SwipeCallback. show builds the controller only after SystemUiCheck passes, and
 * selects SYSTEM mode. hide destroys the controller, clears the mode and empties ShortcutCache.
 * Queries return false, 0 or Side.NULL while no controller or callback exists, and the dispatch
 * methods forward side events only when a callback is set. setup should come before show, because
 * SwipeController sizes its handles from getSettings when it is built.
 */
package superb;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class SwipeManager {

    private static SwipeManager instance;

    /**
     * Built when the singleton is created. SwipeSettings reads preferences through AppContext2, so
     * AppContext2 must be ready at the first getInstance call.
     */
    private SwipeSettings settings = new SwipeSettings();

    private WindowManager windowManager;

    private SwipeCallback callback;

    private WindowMode windowMode;

    private SwipeController controller;

    private SwipeManager() {
    }

    public static SwipeManager getInstance() {
        if (instance == null) {
            synchronized (SwipeManager.class) {
                if (instance == null) {
                    instance = new SwipeManager();
                }
            }
        }
        return instance;
    }

    public void setup(SwipeSettings settings, SwipeCallback callback) {
        this.settings = settings;
        this.callback = callback;
    }

    public void show() {
        if (!SystemUiCheck.isGranted(AppContext2.getInstance())) return;
        windowMode = WindowMode.SYSTEM;
        // SYSTEM mode takes the window manager from the system service, so the stored one is reset
        // and unused.
        windowManager = null;
        // Repeated show calls keep the existing controller, so receivers and handles are not
        // registered twice.
        if (controller == null) {
            controller = new SwipeController(AppContext2.getInstance());
        }
    }

    public void hide() {
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
        windowManager = null;
        windowMode = null;
        ShortcutCache.getInstance().clear();
    }

    public void refresh() {
        if (controller != null) {
            controller.collapsePanel();
        }
    }

    public long getSwipeStartTime() {
        if (controller == null) return 0;
        return controller.swipeStartTime;
    }

    public boolean isSwiping() {
        if (controller != null) {
            return controller.swiping;
        }
        return false;
    }

    public void bindView(View view) {
        if (controller != null && view != null) {
            controller.attachView(view);
        }
    }

    public boolean isReady() {
        return controller != null;
    }

    public boolean hasAdView() {
        return controller != null && controller.sidebar.hasAdView();
    }

    public boolean isPanelVisible() {
        if (controller != null) {
            return controller.isPanelVisible();
        }
        return false;
    }

    public SwipeSettings getSettings() {
        return settings;
    }

    public WindowMode getWindowMode() {
        return windowMode;
    }

    public WindowManager getWindowManager() {
        // APP mode returns the stored manager, which show and hide both set to null. With no mode
        // the result is null, which OverlayWindow treats as having no window manager.
        if (getWindowMode() == WindowMode.SYSTEM) {
            return (WindowManager) AppContext2.getInstance().getSystemService(Context.WINDOW_SERVICE);
        } else if (getWindowMode() == WindowMode.APP) {
            return windowManager;
        }
        return null;
    }

    public Side getCurrentSide() {
        return callback != null ? callback.getSide() : Side.NULL;
    }

    public void dispatchSwipe(Side side) {
        if (callback != null) {
            callback.onSwipe(side);
        }
    }

    public void dispatchShow(Side side) {
        if (callback != null) {
            callback.onShow(side);
        }
    }

    public void dispatchHide(Side side) {
        if (callback != null) {
            callback.onHide(side);
        }
    }

}
