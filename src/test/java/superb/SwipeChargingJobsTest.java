/*
 * Robolectric tests for the swipe side panel and for the charging and app-monitor screens, all
 * driven through the application object's sendMessage and through broadcasts. Swipe tests start
 * with startSwipe, which registers fake launcher apps, grants overlay permission, sends the
 * channel message and pulls the SidePanel out of SwipeManager's private controller. Touch helpers
 * then build MotionEvents against the corner handles found in the shadow window manager, or
 * against the panel itself. Charging tests go through openCharging, which fakes battery, storage
 * and memory before sending a power-connected broadcast. After each test, resetSingletons clears
 * the shared singletons so the next test builds them anew.
 */
package superb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class SwipeChargingJobsTest {
    /**
     * Robolectric creates the application from the manifest. The cast throws ClassCastException
     * unless that application is a MainActivity.
     */
    private final MainActivity app = (MainActivity) RuntimeEnvironment.getApplication();

    @After
    public void resetSingletons() throws Exception {
        // The panel is hidden while the old instance still exists. Then the private static field
        // named instance in both classes is set to null by reflection, so the next test builds new
        // singletons. Renaming that field makes this step throw NoSuchFieldException.
        SwipeManager.getInstance().hide();
        for (Class<?> c : new Class<?>[]{SwipeManager.class, BatteryMonitor.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    // ---- swipe panel ----

    private SidePanel startSwipe(int apps) throws Exception {
        // Each fake app i resolves as a launcher activity with package com.example.appN, activity
        // com.example.appN.Main and label AppN, where N is i.
        for (int i = 0; i < apps; i++) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.example.app" + i;
            info.activityInfo.name = "com.example.app" + i + ".Main";
            info.nonLocalizedLabel = "App" + i;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
        }
        // Overlay permission is granted and the looper is idled before the channel message. The
        // first test shows that this message creates the corner handles and the panel.
        ShadowSettings.setCanDrawOverlays(true);
        ShadowLooper.idleMainLooper();
        app.sendMessage(R.id.msg_app_measure_channel);
        ShadowLooper.idleMainLooper();
        // The SidePanel is reached through SwipeManager's private controller field, because the
        // test needs the sidebar field of that controller.
        Field f = SwipeManager.class.getDeclaredField("controller");
        f.setAccessible(true);
        SidePanel sidebar = ((SwipeController) f.get(SwipeManager.getInstance())).sidebar;
        // Tiles fill in later, so this waits, with up to 200 sleeps of 10 ms plus an idle each,
        // until the items view has more children than there are fake apps. If that never happens,
        // the sidebar is returned anyway and the test's own asserts fail.
        for (int i = 0; i < 200 && sidebar.getPanel().getItemsView().getChildCount() <= apps; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return sidebar;
    }

    private List<View> windows() {
        // Every window view added through the window manager is listed by its Robolectric shadow;
        // this includes the corner handles.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    /**
     * Returns the first handle on the given side, or null. Callers dispatch to the result
     * directly, so a missing handle ends in a NullPointerException.
     */
    private DragPopupView handle(Side side) {
        for (View v : windows()) {
            if (v instanceof DragPopupView && ((DragPopupView) v).getSide() == side) return (DragPopupView) v;
        }
        return null;
    }

    private static MotionEvent event(long down, long t, int action, float x, float y) {
        return MotionEvent.obtain(down, t, action, x, y, 0);
    }

    /** Drags up and inwards from the left corner handle by peak px on each axis, then to end. */
    private void swipe(float peak, float end, long stepMillis) {
        // The UP comes one step after drag's last move (5 steps against 4), at the same end point.
        long t0 = drag(peak, end, stepMillis);
        handle(Side.LEFT).dispatchTouchEvent(event(t0, t0 + 5 * stepMillis, MotionEvent.ACTION_UP, 5 + end, 40 - end));
        ShadowLooper.idleMainLooper();
    }

    private long drag(float peak, float end, long stepMillis) {
        DragPopupView h = handle(Side.LEFT);
        long t0 = SystemClock.uptimeMillis();
        h.dispatchTouchEvent(event(t0, t0, MotionEvent.ACTION_DOWN, 5, 40));
        // The three moves go up and inwards in thirds of peak. With peak 80 they reach (31.67,
        // 13.33), (58.33, -13.33) and (85, -40). The fourth move then goes to (5 + end, 40 − end).
        // peak is a float, so peak * i / 3 keeps fractions.
        for (int i = 1; i <= 3; i++) {
            h.dispatchTouchEvent(event(t0, t0 + i * stepMillis, MotionEvent.ACTION_MOVE, 5 + peak * i / 3, 40 - peak * i / 3));
        }
        h.dispatchTouchEvent(event(t0, t0 + 4 * stepMillis, MotionEvent.ACTION_MOVE, 5 + end, 40 - end));
        return t0;
    }

    private void openByFling(SidePanel sidebar) {
        // 80 px covered in 5 ms steps is a fast fling. After 100 ms the panel must be exactly
        // fully open, with offset 1.
        swipe(80, 80, 5);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1f, sidebar.getPanel().getOffset(), 0f);
    }

    /** Taps item i of the group on screen, through the panel. */
    private void tapItem(SidePanel sidebar, int i) {
        tap(sidebar, i, 0, 0);
    }

    /**
     * The item's position comes from the menu. Adding the left and top of the menu's parent moves
     * it into the coordinates the panel receives. DOWN and UP land on the same point 50 ms apart,
     * which is a tap. The 300 ms idle lets the tap's effects run.
     */
    private void tap(SidePanel sidebar, int i, float dx, float dy) {
        CircularMenuView menu = sidebar.getPanel().getItemsView();
        ItemPosition p = menu.computePosition(menu.getCurrentItems(), i);
        View content = (View) menu.getParent();
        float x = content.getLeft() + p.x + dx;
        float y = content.getTop() + p.y + dy;
        long t0 = SystemClock.uptimeMillis();
        sidebar.getPanel().dispatchTouchEvent(event(t0, t0, MotionEvent.ACTION_DOWN, x, y));
        sidebar.getPanel().dispatchTouchEvent(event(t0, t0 + 50, MotionEvent.ACTION_UP, x, y));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private void showGroup(SidePanel sidebar, int group) {
        // Switching to a neighbouring group is animated. The 600 ms idle lets it settle before the
        // current group is checked.
        sidebar.getPanel().getItemsView().moveToNeighbor(group);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(group, sidebar.getPanel().getItemsView().getCurrentGroup());
    }

    @Test
    public void channelMessageStartsPanelWithCornerHandlesAndTiles() throws Exception {
        SidePanel sidebar = startSwipe(3);

        assertNotNull(handle(Side.LEFT));
        assertNotNull(handle(Side.RIGHT));
        // The handles exist, but the panel itself is not attached until a swipe.
        assertFalse(sidebar.isAttached());
        CircularMenuView menu = sidebar.getPanel().getItemsView();
        List<String> labels = new ArrayList<>();
        for (DraggableFrame tile : menu.getCurrentItems()) {
            // The label is the second child of the tile's first child.
            labels.add(((TextView) ((ViewGroup) tile.getChildAt(0)).getChildAt(1)).getText().toString());
        }
        // the app's own launcher screen is an app too
        assertEquals(4, labels.size());
        assertTrue(labels.contains("App2"));
        // 4 apps, 6 quick settings and the add tile, 4 favourites
        assertEquals(15, menu.getChildCount());
    }

    @Test
    public void cornerSwipeOpensShortOneSpringsBackFlingOpens() throws Exception {
        SidePanel sidebar = startSwipe(2);

        // out past the touch slop and back: the panel ends under a tenth open
        long t0 = drag(handle(Side.LEFT).touchSlop + 1, 4, 100);
        // The panel attaches during the drag, even though the finger has come back to 4 px.
        assertTrue(sidebar.isAttached());
        // The UP lands at (9, 36), the drag's end point, 500 ms after DOWN. That is slow and
        // short, so within 400 ms the panel springs back and detaches.
        handle(Side.LEFT).dispatchTouchEvent(event(t0, t0 + 500, MotionEvent.ACTION_UP, 9, 36));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertFalse(sidebar.isAttached());

        // The same 80 px path with 100 ms steps is slow, yet it still leaves the panel fully open.
        swipe(80, 80, 100);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(sidebar.isShowing());
        assertEquals(1f, sidebar.getPanel().getOffset(), 0f);
        // The panel is hidden so that openByFling starts from a closed panel.
        sidebar.hide();

        openByFling(sidebar);
        assertTrue(sidebar.isShowing());
    }

    @Test
    public void appTileLaunchesAppAndHidesPanel() throws Exception {
        SidePanel sidebar = startSwipe(2);
        openByFling(sidebar);
        CircularMenuView menu = sidebar.getPanel().getItemsView();
        // The tile's tag holds the AppItem, whose launchIntent component must match the activity
        // that the tap started.
        AppItem item = (AppItem) menu.getCurrentItems().get(1).getTag();

        tapItem(sidebar, 1);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(item.launchIntent.getComponent(), started.getComponent());
        assertFalse(sidebar.isAttached());
    }

    @Test
    public void toggleTileSwitchesRingerAndShowsState() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The ringer starts NORMAL, so the tile first shows the on icon.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        SidePanel sidebar = startSwipe(1);
        openByFling(sidebar);
        showGroup(sidebar, 1);
        // ShortcutInfo.RINGER is used as the tile's index in group 1, both here and for the tap.
        ActionItemView ringer = (ActionItemView) sidebar.getPanel().getItemsView().getCurrentItems().get(ShortcutInfo.RINGER);
        ImageView icon = (ImageView) ((ViewGroup) ringer.getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.swipe_toggle_on, iconRes(icon));

        tapItem(sidebar, ShortcutInfo.RINGER);

        // One tap moves NORMAL to VIBRATE, not to silent, and the icon turns to off.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(R.drawable.swipe_toggle_off, iconRes(icon));

        // A ringer change made elsewhere redraws the tile too.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // The test sends the ringer broadcast itself after changing the mode, and the tile must
        // follow it.
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.swipe_toggle_on, iconRes(icon));
    }

    private static int iconRes(ImageView icon) {
        // Reads the drawable resource id that the shadow bitmap was created from. It throws
        // ClassCastException if the icon is not a BitmapDrawable.
        return shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    @Test
    public void actionTileStartsItsIntent() throws Exception {
        List<SwipeShortcut> shortcuts = new ArrayList<>();
        // The shortcut goes into the settings before startSwipe, so it is in place when the tiles
        // are built. The string "7" comes back as int extra 7 under ACTION_KEY.
        shortcuts.add(new SwipeShortcut(R.drawable.swipe_icon_background, R.drawable.swipe_indicator, 2,
                "Cleaner", "7", "superb.action.CLEAN"));
        SwipeManager.getInstance().getSettings().setItems(shortcuts);
        SidePanel sidebar = startSwipe(9);
        openByFling(sidebar);
        // With 9 fake apps, slot 2 of the starting group must hold the custom shortcut.
        assertTrue(sidebar.getPanel().getItemsView().getCurrentItems().get(2).getTag() instanceof SwipeShortcut);

        tapItem(sidebar, 2);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("superb.action.CLEAN", started.getAction());
        assertEquals(7, started.getIntExtra("ACTION_KEY", 0));
        assertFalse(sidebar.isAttached());
    }

    @Test
    public void draggingTileReordersItsGroup() throws Exception {
        SidePanel sidebar = startSwipe(1);
        openByFling(sidebar);
        showGroup(sidebar, 1);
        CircularMenuView menu = sidebar.getPanel().getItemsView();
        List<DraggableFrame> tools = menu.getCurrentItems();
        tapItem(sidebar, tools.size() - 1); // the add tile turns edit mode on
        View content = (View) menu.getParent();
        SidePanel.Panel panel = sidebar.getPanel();
        // A tap on a badge corner that jitters a little removes that tile without dragging it.
        DraggableFrame removed = tools.get(0);
        ItemPosition corner = menu.computePosition(menu.getCurrentItems(), 0);
        // Subtracting the half size on both axes from the item centre gives its top-left corner,
        // where the badge sits; adding 2 px keeps the tap inside it.
        float cx = content.getLeft() + corner.x - menu.getItemHalfSize() + 2;
        float cy = content.getTop() + corner.y - menu.getItemHalfSize() + 2;
        long t0 = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(event(t0, t0, MotionEvent.ACTION_DOWN, cx, cy));
        // The 3×2 px jitter must not start a drag, so the tile stays visible until UP.
        panel.dispatchTouchEvent(event(t0, t0 + 20, MotionEvent.ACTION_MOVE, cx + 3, cy + 2));
        assertEquals(View.VISIBLE, removed.getVisibility());
        panel.dispatchTouchEvent(event(t0, t0 + 40, MotionEvent.ACTION_UP, cx + 3, cy + 2));
        ShadowLooper.idleMainLooper();
        // tools is the list that getCurrentItems returned earlier, so this check relies on the
        // menu removing the tile from that same list.
        assertFalse(tools.contains(removed));

        DraggableFrame first = tools.get(0);
        // After the removal, the former second tile is first. Edit mode is still on, so its badge
        // shows.
        assertEquals(View.VISIBLE, ((ActionItemView) first).getBadge().getVisibility());

        ItemPosition from = menu.computePosition(menu.getCurrentItems(), 0);
        ItemPosition to = menu.computePosition(menu.getCurrentItems(), 1);
        t0 = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(event(t0, t0, MotionEvent.ACTION_DOWN, content.getLeft() + from.x, content.getTop() + from.y));
        // The finger holds at slot 1 for 400 ms of looper time before UP at t0 + 600. Afterwards
        // the dragged tile must sit at index 1 and be visible again.
        panel.dispatchTouchEvent(event(t0, t0 + 100, MotionEvent.ACTION_MOVE, content.getLeft() + to.x, content.getTop() + to.y));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        panel.dispatchTouchEvent(event(t0, t0 + 600, MotionEvent.ACTION_UP, content.getLeft() + to.x, content.getTop() + to.y));
        ShadowLooper.idleMainLooper();

        assertSame(first, menu.getCurrentItems().get(1));
        assertEquals(View.VISIBLE, first.getVisibility());
    }

    @Test
    public void rotatingMovesBetweenGroups() throws Exception {
        SidePanel sidebar = startSwipe(1);
        openByFling(sidebar);
        SidePanel.Panel panel = sidebar.getPanel();
        // Points lie on a circle of radius 200 about the panel's bottom-left corner (0, h), with
        // the angle measured from vertical. The finger turns from π/4, at (141.4, h − 141.4), to
        // 1.4 rad, at (197.1, h − 34.0), moving toward the horizontal. That ends on group 2, the
        // favourites.
        float r = 200;
        long t0 = SystemClock.uptimeMillis();
        int h = panel.getHeight();
        panel.dispatchTouchEvent(event(t0, t0, MotionEvent.ACTION_DOWN, (float) (r * Math.sin(Math.PI / 4)), h - (float) (r * Math.cos(Math.PI / 4))));
        panel.dispatchTouchEvent(event(t0, t0 + 200, MotionEvent.ACTION_MOVE, (float) (r * Math.sin(1.4)), h - (float) (r * Math.cos(1.4))));
        panel.dispatchTouchEvent(event(t0, t0 + 400, MotionEvent.ACTION_UP, (float) (r * Math.sin(1.4)), h - (float) (r * Math.cos(1.4))));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        assertEquals(2, panel.getItemsView().getCurrentGroup());
        assertEquals(app.getString(R.string.swipe_group_favorites), groupLabel(panel));
    }

    private static String groupLabel(SidePanel.Panel panel) {
        // The group label is the panel's first TextView child; null if there is none.
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i) instanceof TextView) return ((TextView) panel.getChildAt(i)).getText().toString();
        }
        return null;
    }

    @Test
    public void manyTurnsKeepTheGroupsAndTheRightPanelNamesItsGroup() throws Exception {
        SidePanel sidebar = startSwipe(1);
        CircularMenuView menu = sidebar.getPanel().getItemsView();
        // Each step subtracts one modulo 3. From group 0, thirteen steps land on (0 − 13) mod 3 =
        // 2, the value asserted after updateStates.
        for (int i = 0; i < 13; i++) {
            menu.moveToNeighbor((menu.getCurrentGroup() + 2) % 3); // one quarter forward on the left
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        }
        menu.updateStates();
        assertEquals(2, menu.getCurrentGroup());

        // After openRight, the same move to group 0 must label the panel with the apps group's
        // name.
        sidebar.openRight();
        menu.moveToNeighbor(0);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(0, menu.getCurrentGroup());
        assertEquals(app.getString(R.string.swipe_group_apps), groupLabel(sidebar.getPanel()));
    }

    @Test
    public void screenOffOrHomeKeyClosesPanel() throws Exception {
        SidePanel sidebar = startSwipe(1);
        openByFling(sidebar);
        // Screen-off closes the panel, and a close-system-dialogs broadcast with reason homekey
        // does the same. Each gets 400 ms to detach, and the panel is reopened in between.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertFalse(sidebar.isAttached());

        openByFling(sidebar);
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertFalse(sidebar.isAttached());
    }

    @Test
    public void swipeAdLoadedMessageShowsAdInPanel() throws Exception {
        SidePanel sidebar = startSwipe(1);
        // The ad is loaded after the panel exists, and it must become the first child of the
        // panel's ad container.
        FeatureSwitch.SWIPE.load();
        ShadowLooper.idleMainLooper();

        assertTrue(SwipeManager.getInstance().hasAdView());
        assertSame(FeatureSwitch.SWIPE.getAdView(), sidebar.getPanel().adContainer.getChildAt(0));
    }

    // ---- charging and monitor screens ----

    private void setBattery(int level) {
        // The broadcast is sticky, so a receiver registered later still gets the last level. Scale
        // 100 makes the level a percentage: 80 shows as "80%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private SmartChargingActivity openCharging() {
        setBattery(80);
        // 40 free blocks of 100 give the "40%" storage value. 300 available of 1000 total memory
        // gives the "30%" memory value.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 40, 40);
        android.app.ActivityManager.MemoryInfo memory = new android.app.ActivityManager.MemoryInfo();
        memory.availMem = 300;
        memory.totalMem = 1000;
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        AdManager.getInstance().setChannel("google");
        app.sendMessage(R.id.msg_app_measure_channel);
        ShadowLooper.idleMainLooper();
        // Earlier starts are cleared, so the next started activity is the one that power-connected
        // caused.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<SmartChargingActivity> controller = Robolectric.buildActivity(SmartChargingActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String battery(android.app.Activity a) {
        ViewGroup layout = a.findViewById(R.id.battery_layout);
        // The battery percentage is read from the content description of the layout's first child.
        return layout.getChildAt(0).getContentDescription().toString();
    }

    @Test
    public void chargingMessageOpensScreenWithTimeBatteryMemoryStorage() {
        SmartChargingActivity screen = openCharging();

        // The time must be in the form two digits, colon, two digits.
        assertTrue(text(screen, R.id.smart_charging_time).matches("\\d\\d:\\d\\d"));
        assertFalse(text(screen, R.id.smart_charging_date).isEmpty());
        assertEquals("80%", battery(screen));
        assertEquals("30%", text(screen, R.id.memory_value));
        assertEquals("40%", text(screen, R.id.storage_value));

        // The ad is replaced once the placement's cooldown, given in seconds, has passed.
        ViewGroup ads = screen.findViewById(R.id.layout_ad_container);
        View ad = ads.getChildAt(0);
        assertNotNull(ad);
        float cooldown = FeatureSwitch.CHARGING_SCREEN.getPlacement().getWeighted().getCooldownSeconds();
        // The cooldown is converted from seconds to milliseconds, plus a 100 ms margin. A 2.5 s
        // cooldown idles 2600 ms.
        ShadowLooper.idleMainLooper((long) (cooldown * 1000) + 100, TimeUnit.MILLISECONDS);
        assertNotNull(ads.getChildAt(0));
        assertNotSame(ad, ads.getChildAt(0));
    }

    @Test
    public void chargingStatsRefreshEveryFiveSeconds() {
        SmartChargingActivity screen = openCharging();
        setBattery(55);
        // Each 5 s idle must pick up the newest sticky level, first 55 and then 30.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("55%", battery(screen));
        setBattery(30);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("30%", battery(screen));
    }

    @Test
    public void slidingUnlocksAndClosesButBackDoesNot() {
        SmartChargingActivity screen = openCharging();
        // A full back press, DOWN and then UP, must leave the screen running.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());

        View page = ((ViewGroup) screen.findViewById(R.id.root)).getChildAt(0);
        long t0 = SystemClock.uptimeMillis();
        // The page is dragged right by 280 px, from x 20 to 300, with only 10 px of vertical
        // drift, over 300 ms. Afterwards the screen must be finishing.
        page.dispatchTouchEvent(event(t0, t0, MotionEvent.ACTION_DOWN, 20, 300));
        page.dispatchTouchEvent(event(t0, t0 + 100, MotionEvent.ACTION_MOVE, 120, 305));
        page.dispatchTouchEvent(event(t0, t0 + 200, MotionEvent.ACTION_MOVE, 300, 310));
        page.dispatchTouchEvent(event(t0, t0 + 300, MotionEvent.ACTION_UP, 300, 310));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        assertTrue(screen.isFinishing());
    }

    @Test
    public void settingsDialogNegativeButtonTurnsChargingScreenOff() {
        SmartChargingActivity screen = openCharging();
        app.sendMessage(R.id.msg_app_measure_channel);
        ShadowLooper.idleMainLooper();
        // The default is false here and true in the later check, so each assertion fails if the
        // key is missing.
        assertTrue(app.getSharedPreferences("ad_module", Context.MODE_PRIVATE).getBoolean("charging_enabled", false));

        // The path runs from the tool menu to the popup's settings item to the alert's negative
        // button.
        screen.findViewById(R.id.tool_menu).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_setting).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(app.getSharedPreferences("ad_module", Context.MODE_PRIVATE).getBoolean("charging_enabled", true));
        assertTrue(screen.isFinishing());
    }

    private <T extends android.app.Activity> ActivityController<T> appEvent(String action, long size, Class<T> screen) {
        // The event carries the app name, a solid green icon and the size, and it is sent as a
        // poster message. The next started activity must be the expected screen class.
        AdEvent event = new AdEvent();
        event.setAction(action);
        event.setApp("Notes", new ColorDrawable(0xFF00FF00), size);
        Message msg = Message.obtain();
        msg.what = R.id.poster_msg_ad_smart_monitor_app_info;
        msg.obj = event;
        app.sendMessage(msg);
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    @Test
    public void installEventOpensMonitorWithAppAndSizeGrade() {
        long mib = 1024 * 1024;
        // Sizes of 30, 10 and 2 MiB must map to the high, medium and low grade texts in turn. Each
        // screen is closed and destroyed before the next event.
        long[] sizes = {30 * mib, 10 * mib, 2 * mib};
        int[] grades = {R.string.smart_monitor_high_level_desc, R.string.smart_monitor_medium_level_desc,
                R.string.smart_monitor_low_level_desc};
        for (int i = 0; i < sizes.length; i++) {
            ActivityController<SmartMonitorActivity> controller = appEvent(Intent.ACTION_PACKAGE_ADDED, sizes[i], SmartMonitorActivity.class);
            SmartMonitorActivity screen = controller.get();
            assertEquals("Notes", text(screen, R.id.install_app_name));
            assertNotNull(((ImageView) screen.findViewById(R.id.install_app_name_icon)).getDrawable());
            assertEquals(app.getString(grades[i]), text(screen, R.id.app_install_desc));
            screen.findViewById(R.id.close).performClick();
            assertTrue(screen.isFinishing());
            controller.destroy();
        }
    }

    @Test
    public void uninstallEventOpensScreenWithClearedText() {
        // An uninstall event with size 0 must open the uninstall screen.
        SmartMonitorUninstallActivity screen = appEvent(Intent.ACTION_PACKAGE_REMOVED, 0, SmartMonitorUninstallActivity.class).get();
        assertEquals(app.getString(R.string.smart_monitor_uninstall_clear), text(screen, R.id.tv_1));
    }

    @Test
    public void channelWithTheSwipePlacementOffKeepsTheFlingFromOpeningThePanel() throws Exception {
        AdManager.getInstance().setChannel("fb");
        SidePanel sidebar = startSwipe(1);
        // The swipe placement is turned off for the organic channel. Re-measuring on organic then
        // keeps the fling from showing the panel, and switching back to fb lets openByFling open
        // it again.
        FeatureSwitch.FUNC_SWIPE.getPlacement().getWeighted().putBoolOverride("organic", false);
        AdManager.getInstance().setChannel("organic");
        app.sendMessage(R.id.msg_app_measure_channel);
        ShadowLooper.idleMainLooper();
        swipe(80, 80, 5);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(sidebar.isShowing());

        AdManager.getInstance().setChannel("fb");
        app.sendMessage(R.id.msg_app_measure_channel);
        ShadowLooper.idleMainLooper();
        openByFling(sidebar);
    }
}
