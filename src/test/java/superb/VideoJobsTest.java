/*
 * Robolectric tests that drive the video browser screens end to end against a LocalServer started
 * before each test and stopped after it. Most tests begin with open, which launches EnterActivity
 * from a VIEW intent, waits for the site list and replays the page-load callbacks on the shadow
 * WebView. check then asks the page for videos and waits for the results popup. Video results are
 * injected by calling the page's JavaScript bridge directly with JSON, and outcomes are read back
 * from shadows: loaded URLs, started services and activities, toasts and popups. The fields base,
 * clips and web are shared by the helpers, and web is reassigned on every open.
 */
package superb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.fosteerr.superb.browser.R;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    /**
     * The test application, whose class is MainActivity; it holds the player store that tests poll
     * for sites and favorites.
     */
    private MainActivity app;
    /**
     * Root URL returned by LocalServer.start; every page, script and video URL is built from it,
     * so the host the page bridges accept is this one.
     */
    private String base;
    private String clips;
    /**
     * The VideoWebView of the page most recently opened by open; a second open replaces it, so
     * later shadow calls reach only the newest page.
     */
    private VideoWebView web;

    @Before
    public void setUp() throws Exception {
        base = LocalServer.start();
        clips = base + "/site/clips.html";
        app = (MainActivity) RuntimeEnvironment.getApplication();
        // Set on the AdManager singleton before every test, so each test starts with this channel
        // whatever an earlier test left behind.
        AdManager.getInstance().setChannel("google");
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    /**
     * Polls up to 300 times, each time advancing the main looper's clock by 100 ms and sleeping 20
     * ms of real time so server threads can answer: at most about 30 s of simulated time and 6 s
     * of real time. Because the clock moves, delayed tasks posted by the app also run while
     * waiting. The final assertion fails the test if the condition never held.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens a page the way a link to the app does, and loads it to the end. */
    private View open(String url) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(app, EnterActivity.class);
        EnterActivity screen = Robolectric.buildActivity(EnterActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The page lives in the fragment tagged "VideoWebFragment" that EnterActivity shows for
        // the link.
        View page = screen.getSupportFragmentManager().findFragmentByTag("VideoWebFragment").getView();
        web = page.findViewById(R.id.web_page);
        // Sites load asynchronously; the page is only driven once the store holds at least one.
        await(() -> !app.getPlayerStore().getSites().isEmpty());
        ShadowWebView engine = shadowOf(web);
        // The shadow WebView never loads or fires callbacks by itself, so a load is replayed in
        // the order a real one runs: history entry first, so getUrl and back/forward see the page,
        // then start, progress 100 and finish.
        engine.pushEntryToHistory(url);
        engine.getWebViewClient().onPageStarted(web, url, null);
        engine.getWebChromeClient().onProgressChanged(web, 100);
        engine.getWebViewClient().onPageFinished(web, url);
        ShadowLooper.idleMainLooper();
        return page;
    }

    /**
     * Depth-first, pre-order walk: returns the view itself if it is of the type, else the first
     * match among the children in index order, else null. The instanceof test in the loop
     * condition ends the loop at once for a leaf view.
     */
    private static <T> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Same walk as first, matching a TextView whose text has exactly these characters;
     * contentEquals compares content, so styled text also matches. Buttons are TextViews, so a
     * label such as "Back" finds its button.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the check button and agrees to look for videos off Wi-Fi: the popup opens loading. */
    private PopupWindow check(View page) throws InterruptedException {
        page.findViewById(R.id.btn_check).performClick();
        ShadowLooper.idleMainLooper();
        // Checking off Wi-Fi asks for confirmation first; btn_makesure in that dialog lets the
        // check go ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_makesure).performClick();
        // The popup counts as open only once its content has the loading layout, the state it
        // shows before any result arrives.
        await(() -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.loading_layout) != null);
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void pageLoadsWithProgressBackAndForward() throws Exception {
        View page = open(clips);
        ProgressBar bar = page.findViewById(R.id.pb_load);
        // A second start with progress 50 puts the bar mid-load: it must be visible and show
        // exactly 50.
        shadowOf(web).getWebViewClient().onPageStarted(web, clips, null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(50, bar.getProgress());

        String next = base + "/site/night1.html";
        // The app itself loads the clicked link, as getLastLoadedUrl shows; the shadow adds
        // nothing to history, so the entry is pushed next for Back to have somewhere to go.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
        ShadowLooper.idleMainLooper();
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(next);
        find(page, "Back").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(clips, web.getUrl());
        find(page, "Forward").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(next, web.getUrl());
    }

    @Test
    public void keywordIsSearched() throws Exception {
        View page = open(clips);
        EditText box = page.findViewById(R.id.et_search);
        box.setText("funny cats");
        // GO submits the keyword; the space becomes '+' in the query, and the box then shows the
        // search URL instead of the typed words.
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        ShadowLooper.idleMainLooper();
        assertEquals("https://www.google.com/search?q=funny+cats", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://www.google.com/search?q=funny+cats", box.getText().toString());
    }

    @Test
    public void badAddressLeavesThe404Page() throws Exception {
        Intent intent = new Intent(app, GameBoxActivity.class).putExtra("direct_url", "intent://bad");
        Activity screen = Robolectric.buildActivity(GameBoxActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        VideoWebView page = screen.findViewById(R.id.web_page);
        assertEquals("file:///android_asset/web/error/404.htm", shadowOf(page).getLastLoadedUrl());
        // Opening the asset proves the expected error page really ships with the app.
        assertNotNull(app.getAssets().open("web/error/404.htm"));
    }

    @Test
    public void pageScriptVideosOpenThePopupToDownloadAndPlay() throws Exception {
        View page = open(clips);
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_check).getVisibility());
        // The popup starts in its loading state while the page script is fetched and run.
        PopupWindow popup = check(page);
        // The site's script is fetched and run in the page; the page then reports its videos.
        await(() -> shadowOf(web).getLastEvaluatedJavascript() != null
                && shadowOf(web).getLastEvaluatedJavascript().contains("Android.onDownloadInfoSuccess"));
        // The bridge registered under the name "Android" is the one the page script calls back
        // with its video list.
        WebDownloadHost bridge = (WebDownloadHost) shadowOf(web).getJavascriptInterface("Android");
        // Two videos: a 720P MP4 of 65536 bytes and an m3u8 stream with no quality or size. 65536
        // / 1024 = 64.0, hence "64.0 KB" on the first row.
        bridge.onDownloadInfoSuccess("{\"videos\":[{\"url\":\"" + base + "/video/clip.mp4\",\"title\":\"Clip\","
                + "\"format\":\"mp4\",\"quality\":\"720P\",\"size\":65536},{\"url\":\"" + base
                + "/video/clip.m3u8\",\"title\":\"Stream\",\"format\":\"m3u8\"}]}");
        View content = popup.getContentView();
        await(() -> content.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        RecyclerView list = content.findViewById(R.id.recycler_view_list);
        // A RecyclerView creates its row views only on layout; without measure and layout,
        // getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("720P", ((TextView) first.findViewById(R.id.video_item_quality_text)).getText().toString());
        assertEquals("64.0 KB", ((TextView) first.findViewById(R.id.video_item_size_text)).getText().toString());

        // Tapping a row queues a download: a toast confirms it and a service is started with the
        // download-request action.
        first.findViewById(R.id.rl_main).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.Download_Add_Tip), ShadowToast.getTextOfLatestToast());
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals("com.bckd.add.vi.ACTION_SERVICE_VIDEO_DOWNLOAD_REQUEST", download.getAction());

        // A second check opens a new popup; the bridge object is reused because the page's WebView
        // is the same.
        popup = check(page);
        bridge.onDownloadInfoSuccess("{\"videos\":[{\"url\":\"" + base + "/video/clip.mp4\",\"title\":\"Clip\"}]}");
        View again = popup.getContentView();
        await(() -> again.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        // After btn_play, a row's play icon starts PlayerActivity with the video URL as its data.
        again.findViewById(R.id.btn_play).performClick();
        RecyclerView rows = again.findViewById(R.id.recycler_view_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.getChildAt(0).findViewById(R.id.item_play_icon).performClick();
        ShadowLooper.idleMainLooper();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "/video/clip.mp4", play.getDataString());
    }

    @Test
    public void pageWithNoVideoShowsTheEmptyToast() throws Exception {
        View page = open(clips);
        check(page);
        await(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        ((WebDownloadHost) shadowOf(web).getJavascriptInterface("Android")).onDownloadInfoSuccess("{\"videos\":[]}");
        await(() -> app.getString(R.string.chk_empty).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pageBridgesFetchOnlyFromThePageHost() throws Exception {
        open(clips);
        // The page also registers these two bridges; each fetches a URL for the page script, with
        // the second taking a user agent.
        WebDownloadBridge twitter = (WebDownloadBridge) shadowOf(web).getJavascriptInterface("twitterDownloader");
        YoutubeDownloadBridge youtube = (YoutubeDownloadBridge) shadowOf(web).getJavascriptInterface("youtubeDownloader");
        String script = base + "/scripts/clips.js";
        assertTrue(twitter.getContentFromUrl(script, "").contains("onDownloadInfoSuccess"));
        assertTrue(youtube.getContentFromUrl(script, "Mozilla").contains("onDownloadInfoSuccess"));
        // Same server and path, only the host name changed: the bridges return null for any host
        // other than the page's own, for GET and form POST alike.
        String otherHost = script.replace("127.0.0.1", "localhost");
        assertNull(twitter.getContentFromUrl(otherHost, ""));
        assertNull(twitter.getContentFromUrlByForm(otherHost, "", "a=1"));
        assertNull(youtube.getContentFromUrl(otherHost, "Mozilla"));
    }

    @Test
    public void popupTurnsToRetryWhenNoResultComes() throws Exception {
        View page = open(clips);
        View content = check(page).getContentView();
        assertEquals(View.VISIBLE, content.findViewById(R.id.loading_layout).getVisibility());
        // 12 s of simulated time with no reported result is enough for the popup to swap loading
        // for retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(View.VISIBLE, content.findViewById(R.id.retry_layout).getVisibility());
    }

    @Test
    public void pageIsSavedAsFavorite() throws Exception {
        View page = open(clips);
        // The search is limited to the bottom bar, where the "Add" label belongs to the favorite
        // button.
        find(page.findViewById(R.id.rl_bottom), "Add").performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_favor).performClick();
        await(() -> app.getString(R.string.common_success).equals(ShadowToast.getTextOfLatestToast()));
        // The saved favorite holds the page URL exactly as opened.
        assertEquals(clips, app.getPlayerStore().getFavorites().get(0).getUrl());
    }

    @Test
    public void playerPlaysTheUri() {
        Uri video = Uri.parse(base + "/video/clip.mp4");
        Intent intent = new Intent(app, ActivityClassRegistry.getPlayerClass()).setDataAndType(video, "video/*");
        Activity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        VideoPlayerView view = first(player.getWindow().getDecorView(), VideoPlayerView.class);
        assertEquals(video.toString(), shadowOf(view).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());

        // With data but no type, the player sets no video URI at all.
        Activity untyped = Robolectric.buildActivity(PlayerActivity.class, new Intent(app, PlayerActivity.class).setData(video)).setup().get();
        assertNull(shadowOf(first(untyped.getWindow().getDecorView(), VideoPlayerView.class)).getVideoURIString());
    }

    @Test
    public void popupReopenedAfterCloseWaitsItsOwnTimeout() throws Exception {
        View page = open(clips);
        View content = check(page).getContentView();
        // 6 s pass, the popup is closed with popup_out and reopened, then 6 s more: 12 s since the
        // first open but only 6 since the reopen. The loading layout of content, taken from the
        // first popup, is still visible, so the first open's timer did not switch it to retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        content.findViewById(R.id.popup_out).performClick();
        check(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, content.findViewById(R.id.loading_layout).getVisibility());
    }

    @Test
    public void boundPageLetsTheLooperGoIdle() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clips)).setClass(app, EnterActivity.class);
        EnterActivity screen = Robolectric.buildActivity(EnterActivity.class, intent).setup().get();
        VideoWebView page = screen.findViewById(R.id.web_page);
        await(() -> !app.getPlayerStore().getSites().isEmpty());
        shadowOf(page).getWebViewClient().onPageStarted(page, clips, null);
        // The page is bound and at 100% progress but never finishes, the state in which leftover
        // repeating work would keep the looper busy.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs queued tasks one at a time, at most 1000; the looper must run dry before the bound,
        // so no task keeps reposting itself.
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
    }

    @Test
    public void managerOpensItsLaunchVideoOnceAcrossRotation() throws Exception {
        // FileProvider keeps the file roots of the first app it served, which an earlier test made.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is read with a null instance after opening
        // access.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Intent intent = new Intent(app, VideoLaunchActivity.class).putExtra("action", "play_video")
                .putExtra("path", new File(app.getFilesDir(), "clip.mp4").getPath());
        // setup then recreate runs the launch activity twice, as a rotation would.
        Robolectric.buildActivity(VideoLaunchActivity.class, intent).setup().recreate();
        int players = 0;
        // Drains every recorded start and counts only those aimed at PlayerActivity; the recreate
        // must not add a second one.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            players += PlayerActivity.class.getName().equals(started.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, players);
    }

    @Test
    public void playerKeepsTheNewVideoAcrossRotation() {
        Intent first = new Intent(app, PlayerActivity.class).setDataAndType(Uri.parse(base + "/video/clip.mp4"), "video/*");
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, first).setup();
        String next = base + "/video/clip.m3u8";
        // The new intent replaces the first video; the rotation that follows must keep the newer
        // URI and not restore the first.
        player.newIntent(new Intent(app, PlayerActivity.class).setDataAndType(Uri.parse(next), "video/*"));
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        player.configurationChange(landscape);
        VideoPlayerView view = first(player.get().getWindow().getDecorView(), VideoPlayerView.class);
        assertEquals(next, shadowOf(view).getVideoURIString());
    }

    @Test
    public void durationIsReadWithoutTheTimeZone() {
        // A zone offset by half an hour makes any clock-time formatting of the seconds visible in
        // the result.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // 65 s is 1 min 5 s, giving "01:05"; 3725 s is 62 min 5 s, giving "62:05", so minutes are
        // not wrapped into hours.
        assertEquals("01:05", WebUtils.formatSeconds("65"));
        assertEquals("62:05", WebUtils.formatSeconds("3725"));
    }

    @Test
    public void unlockScreenOpensWithItsVideo() throws Exception {
        // The task stores the page as a favorite asynchronously; the callback is ignored and the
        // store is polled instead.
        DownloadTaskHelper.addVideoTask(clips, "Clips", base, (mark, result, output) -> { });
        await(() -> !app.getPlayerStore().getFavorites().isEmpty());
        SiteItem site = app.getPlayerStore().getFavorites().get(0);
        Intent intent = new Intent(app, ActivityClassRegistry.getWallpaperGiftClass()).putExtra("video_id", site.getId());
        Activity screen = Robolectric.buildActivity(WallpaperGiftActivity.class, intent).setup().get();
        // The screen is opened with the favorite's id and shows the unlock tip text in tv_1.
        assertEquals(app.getString(R.string.unlock_video_out_tips), ((TextView) screen.findViewById(R.id.tv_1)).getText().toString());
        // iv_set closes the screen and opens the favorite's page URL.
        screen.findViewById(R.id.iv_set).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(clips, shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void pageScriptThatFailedIsFetchedAgainOnTheNextCheck() throws Exception {
        // The page script is served as 404 first, so the first check can only time out into retry.
        LocalServer.setStatus("/scripts/clips.js", 404);
        View page = open(clips);
        View content = check(page).getContentView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(View.VISIBLE, content.findViewById(R.id.retry_layout).getVisibility());

        // With the script back to 200, the next check fetches it again rather than keeping the
        // failure, and the result list fills.
        LocalServer.setStatus("/scripts/clips.js", 200);
        View again = check(page).getContentView();
        await(() -> shadowOf(web).getLastEvaluatedJavascript() != null
                && shadowOf(web).getLastEvaluatedJavascript().contains("onDownloadInfoSuccess"));
        ((WebDownloadHost) shadowOf(web).getJavascriptInterface("Android")).onDownloadInfoSuccess(
                "{\"videos\":[{\"url\":\"" + base + "/video/clip.mp4\",\"title\":\"Clip\"}]}");
        await(() -> again.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.recycler_view_list)).getAdapter().getItemCount());
    }

    @Test
    public void closeShowsTheRatingPromptOncePerCooldownAndNeverAfterFeedback() throws Exception {
        View page = open(clips);
        EnterActivity screen = (EnterActivity) web.getContext();
        // The first close of the page shows the rating prompt, the fragment tagged "RateFragment".
        page.findViewById(R.id.ib_back).performClick();
        ShadowLooper.idleMainLooper();
        ((RateDialog) screen.getSupportFragmentManager().findFragmentByTag("RateFragment")).dismiss();
        // A second close within the cooldown shows no prompt and removes the page fragment.
        page.findViewById(R.id.ib_back).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("RateFragment"));
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("VideoWebFragment"));

        screen.findViewById(R.id.nav_feedback).performClick();
        // After feedback is sent the cooldown is reset to zero, so only the feedback itself can
        // keep the prompt away on the next close.
        FeatureSwitch.FUNC_RATE.getPlacement().getWeighted().setLastShown(0);
        open(clips).findViewById(R.id.ib_back).performClick();
        ShadowLooper.idleMainLooper();
        // web now belongs to the page just opened, so the activity is read again from its context.
        screen = (EnterActivity) web.getContext();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("RateFragment"));
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("VideoWebFragment"));
    }
}
