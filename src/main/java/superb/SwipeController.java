/*
 * Runs the edge-swipe sidebar. Construction builds and attaches two edge handles and the
 * SidePanel, and makes this object the listener for handle drags, tile clicks and favourites
 * loading. It also registers receivers and settings observers that refresh tiles or dismiss the
 * panel, then starts the load. destroy undoes the attachments and registrations, so each instance
 * needs one destroy before it is dropped. Handle events pass through setProgress,
 * onLeftDrag/onRightDrag and onSwipeEnd, which either open the panel and notify SwipeManager or
 * hand the gesture back through dispatchSwipe. Loader callbacks fill the panel with pinned apps
 * and shortcut tiles.
 */
package superb;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;

public class SwipeController implements FavoritesCallback, ItemClickListener,
        SwipeListener {

    private Context context;
    private StateChangeReceiver stateReceiver;
    private SettingsObserver settingsObserver;
    private DialogCloseReceiver dialogReceiver;
    private DragPopupView leftHandle;
    private DragPopupView rightHandle;
    private int handleWidth;
    private int handleHeight;
    /**
     * Package-visible so the receivers and the observer can reach the panel directly.
     */
    SidePanel sidebar;
    /**
     * Set, together with swipeStartTime, when a swipe opens the panel. SwipeManager exposes both
     * to the host.
     */
    public boolean swiping;
    public long swipeStartTime;
    /**
     * Time of the last accepted shortcut click. Only passesThrottle reads and writes it.
     */
    private long lastTriggerTime;

    public SwipeController(Application application) {
        context = application;
        setup();
    }

    private void setup() {
        // Base handle size from resources. applyHandleSize enlarges it by the stored area scale.
        handleWidth = context.getResources().getDimensionPixelSize(DimenRes.swipeHandleWidth);
        handleHeight = context.getResources().getDimensionPixelSize(DimenRes.swipeHandleHeight);
        // Held only locally here. The manager reports back through this controller's
        // FavoritesCallback methods once setCallback has run.
        FavoritesManager manager = new FavoritesManager(context);
        manager.setCallback(this);
        leftHandle = new DragPopupView(this.context);
        leftHandle.setCallback(this);
        rightHandle = new DragPopupView(context);
        rightHandle.setCallback(this);
        // Handles are sized from the current settings and attached straight away.
        SwipeSettings settings = SwipeManager.getInstance().getSettings();
        applySettings(settings);
        sidebar = new SidePanel(context);
        sidebar.setListener(this);
        // Clicks on the panel's tiles come back to onViewClicked.
        sidebar.getPanel().getItemsView().setItemClickListener(this);
        stateReceiver = new StateChangeReceiver(this);
        // Wi-Fi, network, ringer and Bluetooth broadcasts all change tile states, so
        // StateChangeReceiver listens for all four.
        IntentFilter ifilter;
        ifilter = new IntentFilter();
        ifilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        ifilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        ifilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        ifilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(stateReceiver, ifilter);
        // A main-looper handler makes SettingsObserver.onChange run on the UI thread, where the
        // item view can be touched.
        Handler handler = new Handler(Looper.getMainLooper());
        settingsObserver = new SettingsObserver(this, handler);
        ContentResolver resolver = context.getContentResolver();
        // Mobile data, auto-rotate, brightness and brightness mode all go to one observer.
        // notifyForDescendants is false, so only these exact URIs trigger it.
        Uri dataUri = Settings.Secure.getUriFor("mobile_data");
        resolver.registerContentObserver(dataUri, false, settingsObserver);
        resolver.registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, settingsObserver);
        resolver.registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
                false, settingsObserver);
        resolver.registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE),
                false, settingsObserver);
        // Closing system dialogs and turning the screen off hide the panel through
        // DialogCloseReceiver.
        IntentFilter intentFilter;
        intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        dialogReceiver = new DialogCloseReceiver(this);
        context.registerReceiver(dialogReceiver, intentFilter);
        // Started last, after the panel exists, because the load callbacks write into the panel's
        // item view.
        manager.load();
    }

    /**
     * All steps share one try block. If an early step throws, the later unregistrations are
     * skipped and the exception is only printed.
     */
    public void destroy() {
        try {
            leftHandle.detach();
            rightHandle.detach();
            sidebar.release(1);
            context.unregisterReceiver(stateReceiver);
            ContentResolver resolver = context.getContentResolver();
            resolver.unregisterContentObserver(settingsObserver);
            context.unregisterReceiver(dialogReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void attachView(View view) {
        sidebar.attachView(view);
    }

    public boolean isPanelVisible() {
        return sidebar.isShowing();
    }

    public void collapsePanel() {
        sidebar.getPanel().collapse();
    }

    private void applySettings(SwipeSettings settings) {
        applyHandleSize(settings);
        leftHandle.attach();
        rightHandle.attach();
    }

    /**
     * Worked example: with a 40 px base width and the default scale 5, extraScale is 0.5 and the
     * width becomes (int)(40 + 20) = 60 px. A scale of 0 keeps the base size. Both sides get the
     * same colour, size and a 0,0 offset.
     */
    private void applyHandleSize(SwipeSettings settings) {
        float extraScale = settings.getSwipeAreaScale() / 10f;
        int handleColor = settings.getHandleColor();
        leftHandle.configure(Side.LEFT, handleColor, 0, 0,
                (int) (handleWidth + handleWidth * extraScale),
                (int) (handleHeight + handleHeight * extraScale));
        rightHandle.configure(Side.RIGHT, handleColor, 0, 0,
                (int) (handleWidth + handleWidth * extraScale),
                (int) (handleHeight + handleHeight * extraScale));
    }

    /**
     * Records the start of the swipe, opens the panel on that side and reports the side to the
     * host through dispatchHide. A side other than LEFT or RIGHT only sets the flag and the time.
     */
    private void onSwiped(Side side) {
        swiping = true;
        swipeStartTime = System.currentTimeMillis();
        if (side == Side.LEFT) {
            sidebar.openLeft();
            SwipeManager.getInstance().dispatchHide(Side.LEFT);
        } else if (side == Side.RIGHT) {
            sidebar.openRight();
            SwipeManager.getInstance().dispatchHide(Side.RIGHT);
        }
    }

    /**
     * Failures reaching the item view are printed, not rethrown.
     */
    public void setDraggable(boolean enabled) {
        try {
            sidebar.getPanel().getItemsView().setAllowSwap(enabled);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Accepts at most one trigger per 600 ms, and a gap of exactly 600 ms is rejected. Example:
     * after an accept at 500 ms, a call at 1000 ms returns false and keeps 500. A call at 1200 ms
     * returns true and stores 1200. The first call always passes, since the stored time starts at
     * 0.
     */
    public boolean passesThrottle() {
        long mills = Calendar.getInstance().getTimeInMillis();
        if (mills - lastTriggerTime > 600) {
            lastTriggerTime = mills;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gestures need the user's swipe toggle (on by default) and no block reported by SwipeDeviceUtils.
     */
    private boolean canSwipe() {
        if (!SwipeManager.getInstance().getSettings()
                .isSwipeEnabled()) {
            return false;
        }
        if (SwipeDeviceUtils.isBlocked(context)) {
            return false;
        }
        return true;
    }

    @Override
    public void onLoadStarted() {
    }

    /**
     * Tile rearranging is allowed only once the app list has arrived. The list itself is not used
     * here.
     */
    @Override
    public void onAppsLoaded(ArrayList<AppItem> items) {
        setDraggable(true);
    }

    @Override
    public void onFavoritesLoaded(ArrayList<AppItem> items) {
        sidebar.getPanel().getItemsView().setPinnedApps(items);
    }

    @Override
    public void onActionsLoaded(ArrayList<ShortcutInfo> items) {
        sidebar.getPanel().getItemsView().setShortcuts(items);
    }

    /**
     * Reloads the panel's app tiles when the favourites load reports that it has finished.
     */
    @Override
    public void onLoadFinished() {
        sidebar.getPanel().getItemsView().loadApps(true);
    }

    /**
     * Chooses what to do from the view's tag: a recent task relaunches its package, an AppItem
     * starts its Intent or action, and a ShortcutInfo runs through ShortcutIconLoader. Views that
     * are not ActionItemView are ignored.
     */
    @Override
    public void onViewClicked(View view) {

        Object object = view.getTag();

        ActionItemView itemView = null;
        if (view instanceof ActionItemView) {
            itemView = (ActionItemView) view;
        }

        // ignore null view
        if (itemView == null) return;

        // Takes the package from the item view's stored launch intent and asks the PackageManager
        // for that app's own launch intent. The panel hides only if such an intent exists.
        if (object instanceof ActivityManager.RecentTaskInfo) {
            String pkg = itemView.intent.launchIntent.getComponent().getPackageName();
            Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(pkg);
            if (launchIntent != null) {
                context.startActivity(launchIntent);
                sidebar.hide();
            }
        } else if (object instanceof AppItem) {
            AppItem appItem = (AppItem) object;
            // Type 3 items build an Intent from the action in subtitle and attach the key, parsed
            // as an integer, under ACTION_KEY. A missing or non-numeric key stops the launch, but
            // the panel still hides.
            if (appItem.itemType == 3) {
                try {
                    Intent intent = new Intent(appItem.subtitle);
                    intent.putExtra("ACTION_KEY", Integer.valueOf(appItem.getActionKey()));
                    // NEW_TASK is required because the context is the Application, not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                sidebar.hide();
            } else {
                // If the launch throws, the exception is dropped and the panel stays open.
                try {
                    context.startActivity(appItem.launchIntent);
                    sidebar.hide();
                } catch (Exception ignored) {

                }
            }
        } else if (object instanceof ShortcutInfo) {
            // Shortcut icon clicked
            if (passesThrottle()) {
                ShortcutInfo info = (ShortcutInfo) view.getTag();
                ShortcutIconLoader.getInstance().performAction(context, itemView, info, sidebar);
                sidebar.getPanel().getItemsView().updateStates();
                sidebar.getPanel().getItemsView().requestLayout();
            }
        }
    }

    @Override
    public void onViewReleased(View v) {

    }

    /**
     * The badge of a tile in edit mode takes the tile out of its group.
     */
    @Override
    public void onBadgeClick(DraggableFrame item) {
        CircularMenuView menu = sidebar.getPanel().getItemsView();
        menu.getCurrentItems().remove(item);
        menu.refreshItems();
    }

    /**
     * When dragging is true, the left panel opens. When false, the gesture goes to the host
     * through dispatchSwipe. Both are skipped when canSwipe fails.
     */
    @Override
    public void onLeftDrag(boolean dragging) {
        if (!canSwipe()) return;
        if (dragging) {
            sidebar.openLeft();
        } else {
            SwipeManager.getInstance().dispatchSwipe(Side.LEFT);
        }
    }

    /**
     * Mirror of onLeftDrag for the right edge.
     */
    @Override
    public void onRightDrag(boolean dragging) {
        if (!canSwipe()) return;
        if (dragging) {
            sidebar.openRight();
        } else {
            SwipeManager.getInstance().dispatchSwipe(Side.RIGHT);
        }
    }

    /**
     * Settles the end of a handle gesture. An unreleased end goes to the host. A fling opens the
     * panel fully at once. A slow release animates back below a 10% offset and animates open at
     * 10% or more: an offset of 0.05 animates back, while 0.3 opens from 0.3.
     */
    @Override
    public void onSwipeEnd(View v, boolean released, boolean fling) {
        // v must be one of the DragPopupView handles, because the cast comes before any check. The
        // side comes from the handle itself.
        DragPopupView layout = (DragPopupView) v;
        Side side = layout.getSide();
        if (!canSwipe()) return;
        if (!released) {
            SwipeManager.getInstance().dispatchSwipe(side);
            return;
        }
        // A released gesture does nothing if the panel cannot open.
        if (!sidebar.canOpen()) return;
        if (fling) {
            onSwiped(side);
            sidebar.getPanel().expand();
            // Every open also reloads the app tiles, so the panel shows the current apps.
            sidebar.getPanel().getItemsView().loadApps(true);
        } else {
            float offset = sidebar.getPanel().getOffset();
            if (offset < 0.1) {
                sidebar.getPanel().animateBack(offset, 1);
            } else if (offset >= 0.1) {
                onSwiped(side);
                sidebar.getPanel().animateOpen(offset);
                sidebar.getPanel().getItemsView().loadApps(true);
            }
        }
    }

    /**
     * Tracks the finger while the panel is attached and can open. The drag fraction becomes the
     * panel offset, which onSwipeEnd later reads back through getOffset.
     */
    @Override
    public void setProgress(float percent) {
        if (!(sidebar.isAttached() && sidebar.canOpen())) return;
        sidebar.getPanel().setOffset(percent);
        sidebar.setProgress(percent);
    }

}
