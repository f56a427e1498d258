/*
 * Covers the secondary screens against a local server: settings and about entries, developer mode
 * unlocked by version taps, the help page, and the debug screen's rows. Those rows shift stored
 * times, open pages, and clear or copy data. The file also covers the rating and share dialogs,
 * the update prompt and the APK download. open() builds an activity and idles the main looper
 * before the test inspects it, and row() triggers a debug row by its label. await here advances
 * the main looper's clock by 100 ms per round, so delayed posts also run while polling.
 */
package superb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.fosteerr.superb.browser.R;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {
    /**
     * One hour in milliseconds, used to check how far the debug rows move stored times.
     */
    private static final long HOUR = 3600000L;
    private MainActivity app;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        app = (MainActivity) RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        // Clears intents launched during startup so later checks only see launches the test
        // causes.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idling after setup runs work the activity posted while starting before the test inspects
        // it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String next(Activity from) {
        // Reads the given activity's own shadow rather than the application's. It returns null
        // when nothing was started and consumes the intent it returns.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void row(DebugActivity debug, String label) {
        ListView list = debug.findViewById(R.id.dlvb_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals(label)) {
                // Calls onItemClick directly with the matched index as both position and id and a
                // null view. An unknown label throws, failing the test.
                debug.onItemClick(list, null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // idleFor moves the looper clock 100 ms per round, so delayed messages fire as well.
            // After at most 300 rounds the condition is asserted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void settingsOpensAboutFeedbackAndDebugOnlyInDeveloperMode() {
        SettingActivity settings = open(SettingActivity.class, null);
        // debugButton is hidden while developer mode is off; a settings screen opened after
        // turning it on shows the button.
        assertEquals(View.GONE, settings.debugButton.getVisibility());
        settings.findViewById(R.id.about).performClick();
        assertEquals(AboutActivity.class.getName(), next(settings));
        settings.findViewById(R.id.feedback).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:feedback@mail.example"), mail.getData());
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        app.getSettingsPrefs().setDeveloperMode(true);
        settings = open(SettingActivity.class, null);
        assertEquals(View.VISIBLE, settings.debugButton.getVisibility());
        settings.debugButton.performClick();
        assertEquals(DebugActivity.class.getName(), next(settings));
    }

    @Test
    public void fifteenVersionTapsTurnOnDeveloperModeAndTheDrawerShowsDebug() {
        AboutActivity about = open(AboutActivity.class, null);
        View version = about.findViewById(R.id.about_us_version);
        assertEquals("Version 1.0", ((android.widget.TextView) version).getText().toString());
        // Fourteen taps leave developer mode off and the fifteenth turns it on. A main screen
        // opened afterwards shows the debug drawer entry.
        for (int i = 0; i < 14; i++) {
            version.performClick();
        }
        assertFalse(app.getSettingsPrefs().getDeveloperMode());
        version.performClick();
        assertTrue(app.getSettingsPrefs().getDeveloperMode());
        EnterActivity home = open(EnterActivity.class, null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.nav_debug).getVisibility());
    }

    @Test
    public void privacyAndTermsOpenTheHelpPageWithTheirAddresses() {
        AboutActivity about = open(AboutActivity.class, null);
        int[] rows = {R.id.tv_privacy_policy, R.id.tv_term_of_use};
        String[] urls = {"https://legal.example/privacy", "https://legal.example/terms"};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(about).getNextStartedActivity();
            assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
            // Opening the intent each row started shows that HelpActivity loads the row's address
            // and registers a JavaScript interface named Android.
            WebView page = open(HelpActivity.class, intent).findViewById(R.id.webview);
            assertEquals(urls[i], shadowOf(page).getLastLoadedUrl());
            assertNotNull(shadowOf(page).getJavascriptInterface("Android"));
        }
    }

    @Test
    public void timeRowsMoveTheRunTimeAndTheAdShowTimesBack() {
        DebugActivity debug = open(DebugActivity.class, null);
        AppInitializer.setStartTime(100 * HOUR);
        row(debug, "应用运行时间快进 12 小时");
        // With the start time at 100 hours, the run-time row moves it 12 hours earlier, to 88
        // hours.
        assertEquals(88 * HOUR, AppInitializer.getStartTime());

        // Each row lists its label, the hours it moves, then every switch it affects. Switches
        // start at index 2, which is why both inner loops start there.
        Object[][] rows = {
                {"YYW 间隔快进 1 小时", 1L, FeatureSwitch.APP_OUTER_AD},
                {"网页时间间隔快进 1 小时", 1L, FeatureSwitch.WEB_SITE_PAGE},
                {"播放器间隔快进 1 小时", 1L, FeatureSwitch.PLAY_VIDEO},
                {"Close 间隔快进 1 小时", 1L, FeatureSwitch.SWIPE_CLOSE, FeatureSwitch.WEATHER_CLOSE},
                {"播放器间隔快进 24 小时", 24L, FeatureSwitch.PLAY_VIDEO},
                {"闪屏广告时间进 24 小时", 24L, FeatureSwitch.SPLASH},
                {"解锁视频功能快捷进 24 小时", 24L, FeatureSwitch.FUNCTION_GIFT, FeatureSwitch.FUNCTION_GIFT_NOTIFY}};
        AdConfig.Prefs prefs = app.getAdModule().getConfig().getPrefs();
        for (Object[] r : rows) {
            // before is sized like the row so its indexes line up with r; slots 0 and 1 stay
            // unused.
            long[] before = new long[r.length];
            for (int i = 2; i < r.length; i++) {
                before[i] = prefs.getLong(((FeatureSwitch) r[i]).getKey() + "_show_time");
            }
            row(debug, (String) r[0]);
            for (int i = 2; i < r.length; i++) {
                FeatureSwitch fs = (FeatureSwitch) r[i];
                // A row moves each show time back by its hours times HOUR; a 24-hour row turns a
                // stored T into T − 86400000. The stored _show_time preference and the placement's
                // last-shown value must both show the change.
                long moved = before[i] - (Long) r[1] * HOUR;
                assertEquals(r[0] + " " + fs, moved, prefs.getLong(fs.getKey() + "_show_time"));
                assertEquals(moved, fs.getPlacement().getWeighted().getLastShown());
            }
        }
    }

    @Test
    public void pageRowsOpenTheSubscriptionRatingAndSharePages() {
        DebugActivity debug = open(DebugActivity.class, null);
        row(debug, "订阅重启");
        Intent intent = shadowOf(debug).getNextStartedActivity();
        assertEquals(HostActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("subscribe_success", intent.getStringExtra("from"));
        row(debug, "好评测试");
        // The rate and share rows add dialogs under the tags RateFragment and ShareFragment.
        assertTrue(debug.fragmentManager().findFragmentByTag("RateFragment") instanceof RateDialog);
        row(debug, "分享测试");
        assertTrue(debug.fragmentManager().findFragmentByTag("ShareFragment") instanceof ShareDialog);
    }

    @Test
    public void dataRowsNotifyClearCopyAndFetchTheToken() throws Exception {
        open(EnterActivity.class, null);
        // Waits until the main screen has loaded sites from the server, so the first site exists
        // to mark as unlocked.
        await(() -> !app.getPlayerStore().getSites().isEmpty());
        SiteItem site = app.getPlayerStore().getSites().get(0);
        app.getSharedPreferences("site_unlock_pref", Context.MODE_PRIVATE).edit()
                .putLong("unlocked_id", site.getId()).putLong("unlocked_at", System.currentTimeMillis()).apply();
        // Opens video 7 and stores a non-empty ad config so the clear rows below have something to
        // remove.
        DialogHelper.openVideo(7);
        app.getSharedPreferences("poster_ads", Context.MODE_PRIVATE).edit().putString("ad_config", "{}").apply();
        DebugActivity debug = open(DebugActivity.class, null);

        row(debug, "弹出解锁通知");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification row posts a notification whose content text is the unlocked site's
        // title.
        assertEquals(site.getTitle(), shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());
        row(debug, "清空播放记录");
        // After the play-history row, video 7 no longer reports as downloaded.
        assertFalse(DialogHelper.isDownloaded("7"));
        row(debug, "copy user id");
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy row puts the ad module's user id on the clipboard and toasts Success!!.
        assertEquals(app.getAdModule().getUserState().getUserId(), clip.getPrimaryClip().getItemAt(0).getText());
        assertEquals("Success!!", ShadowToast.getTextOfLatestToast());
        row(debug, "clear advert");
        // The clear row writes an empty string instead of removing the key, so the getString
        // default of null is not returned.
        assertEquals("", app.getSharedPreferences("poster_ads", Context.MODE_PRIVATE).getString("ad_config", null));
        row(debug, "subscribeToTopic");
        // Only the toast's prefix is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("InstanceID Token: "));
    }

    @Test
    public void rateButtonOpensTheStorePageOrSaysThereIsNoNetworkAndCloseCloses() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Registers the store package before the rate action runs; the market intent below is
        // addressed to that package.
        shadowOf(app.getPackageManager()).installPackage(store);
        AboutActivity about = open(AboutActivity.class, null);
        about.findViewById(R.id.tv_rate).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the rate action toasts, keeps the dialog open and starts nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        rating.findViewById(R.id.rating_dialog_2_rate_action).performClick();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertTrue(rating.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(cm).setDefaultNetworkActive(true);
        // Once a connected Wi-Fi network is reported, the same action opens the market page for
        // this package and closes the dialog.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        rating.findViewById(R.id.rating_dialog_2_rate_action).performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("http://market.android.com/details?id=" + app.getPackageName(), market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        assertFalse(rating.isShowing());

        about.findViewById(R.id.tv_rate).performClick();
        rating = ShadowDialog.getLatestDialog();
        // A fresh rating dialog is closed by its close button.
        rating.findViewById(R.id.rating_2_close_btn).performClick();
        assertFalse(rating.isShowing());
    }

    @Test
    public void shareNowSharesAndKeepsTheMainScreenFromAskingAgainAndShareLaterCloses() {
        DebugActivity debug = open(DebugActivity.class, null);
        row(debug, "分享测试");
        ShareDialog share = (ShareDialog) debug.fragmentManager().findFragmentByTag("ShareFragment");
        // Share now starts a chooser wrapping an ACTION_SEND whose text ends with this package's
        // id and removes the fragment. Afterwards the FUNC_SHARE rule refuses to show the prompt
        // again.
        share.getView().findViewById(R.id.share_btn).performClick();
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(debug).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
        assertNull(debug.fragmentManager().findFragmentByTag("ShareFragment"));
        RemoteAdPlacement placement = FeatureSwitch.FUNC_SHARE.getPlacement();
        assertFalse(placement.getRule().canShow(placement.getWeighted()));

        row(debug, "分享测试");
        share = (ShareDialog) debug.fragmentManager().findFragmentByTag("ShareFragment");
        // Share later closes the prompt and starts nothing, yet still records a FUNC_SHARE show
        // time within the last minute. A main screen opened afterwards then finishes on back
        // without prompting.
        share.getView().findViewById(R.id.share_later_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(debug.fragmentManager().findFragmentByTag("ShareFragment"));
        assertNull(shadowOf(debug).getNextStartedActivity());
        long answered = app.getAdModule().getConfig().getPrefs().getLong(FeatureSwitch.FUNC_SHARE.getKey() + "_show_time");
        assertTrue(System.currentTimeMillis() - answered < 60000);
        EnterActivity home = open(EnterActivity.class, null);
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(home.fragmentManager().findFragmentByTag("ShareFragment"));
        assertTrue(home.isFinishing());
    }

    /**
     * Builds an UpdateInfo from JSON with the given version code, update type and URL. The
     * description holds HTML markup, which the dialog shows as plain text.
     */
    private static UpdateInfo update(int version, int type, String url) throws Exception {
        return new UpdateInfo(new JSONObject().put("version_code", version).put("version_name", "2.0")
                .put("description", "<b>Faster</b>").put("update_type", type).put("download_url", url));
    }

    @Test
    public void newerUpdateShowsTheDialogAndConfirmOpensTheStoreOrDownloadsTheApk() throws Exception {
        open(SettingActivity.class, null);
        Dialog shown = ShadowDialog.getLatestDialog();
        // Version code 0 shows no dialog, so the latest dialog is unchanged.
        app.getBaseUpdater().showUpdateDialog(update(0, 1, "https://store.example/app"));
        assertEquals(shown, ShadowDialog.getLatestDialog());

        // Version 2 with type 1 shows the update dialog; confirming opens the given URL and
        // dismisses it.
        app.getBaseUpdater().showUpdateDialog(update(2, 1, "https://store.example/app"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateAlertDialog);
        assertEquals("Faster", ((android.widget.TextView) dialog.findViewById(R.id.update_dialog_content)).getText().toString());
        dialog.findViewById(R.id.update_dialog_sure_btn).performClick();
        assertEquals("https://store.example/app", shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        // Type 2 instead queues a DownloadManager request for the URL whose destination is a file
        // named after the app and version 2.0 in the update directory. The request id is read back
        // from UpdatePrefs.
        app.getBaseUpdater().showUpdateDialog(update(2, 2, "http://127.0.0.1/app.apk"));
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_sure_btn).performClick();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = UpdatePrefs.getReferenceId(app);
        File apk = new File(app.getAppUpdater().getUpdateDirectory(), "Superb Browser_2.0.apk");
        assertEquals(Uri.fromFile(apk), shadowOf(shadowOf(dm).getRequest(id)).getDestination());
        assertEquals(Uri.parse("http://127.0.0.1/app.apk"), shadowOf(shadowOf(dm).getRequest(id)).getUri());
    }

    @Test
    public void startPromptsTheNewerServedVersionOnceAndOkOpensTheStore() throws Exception {
        // Resetting the alerted version to -1 allows the prompt. The launcher path through the
        // splash into the main screen then shows the served update exactly once.
        UpdatePrefs.setAlertVersion(app, -1);
        open(NoBackActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        open(EnterActivity.class, shadowOf(app).getNextStartedActivity());
        await(() -> updateDialogs().size() == 1);
        Dialog dialog = updateDialogs().get(0);
        assertEquals("New version found", ((android.widget.TextView) dialog.findViewById(R.id.tv_setting_check_update_found_new)).getText().toString());
        assertEquals("Faster downloads and a smoother player.", ((android.widget.TextView) dialog.findViewById(R.id.update_dialog_content)).getText().toString());
        // Confirming opens the store page for this package and records version 2 as alerted.
        dialog.findViewById(R.id.update_dialog_sure_btn).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(2, UpdatePrefs.getAlertVersion(app));

        UpdatePrefs.setAlertVersion(app, -1);
        // With the installed version code raised to 2, a fresh config fetch adds no second dialog
        // and leaves the alerted version at -1.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        new ApiClient(app, new UrlBuilder()).fetchConfig();
        ShadowLooper.idleMainLooper();
        assertEquals(1, updateDialogs().size());
        assertEquals(-1, UpdatePrefs.getAlertVersion(app));
    }

    /** The update prompts shown so far, whatever other dialog the main screen showed after them. */
    private static List<Dialog> updateDialogs() {
        // getShownDialogs keeps every dialog shown so far, so filtering by type counts update
        // prompts even when later dialogs covered them.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdateAlertDialog).collect(Collectors.toList());
    }
}
