/*
 * Drives the app's ad, tracking, push, job and billing paths end to end under Robolectric, through
 * the application object, which is a MainActivity. Most tests post a Message to the app and idle
 * the main looper so its handlers run before asserting. They then check what shows up: lines
 * logged under the "FA" tag, activities the app started, shared preferences, or requests reaching
 * a LocalServer the test starts. setUp clears started activities and logs so each test sees only
 * its own, and tearDown resets the billing stub's paid flag that the purchase test turns on.
 */
package superb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.widget.ListView;

import com.android.billingclient.BillingService;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobApi;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.v21.PlatformJobService;
import com.fosteerr.superb.browser.R;
import com.google.firebase.messaging.RemoteMessage;
import com.poster.ads.AdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
    private MainActivity app;

    @Before
    public void setUp() {
        // The test application is the MainActivity class, so the cast reaches its modules, getters
        // and sendMessage.
        app = (MainActivity) RuntimeEnvironment.getApplication();
        // Runs whatever the app queued on the main thread while starting, so those starts and log
        // lines happen before the clears below and don't leak into a test's asserts.
        ShadowLooper.idleMainLooper();
        shadowOf(app).clearNextStartedActivities();
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // purchaseCheckAnswersUnpaid marks the billing stub paid; resetting it keeps later tests
        // unsubscribed, which their splash and ad assertions depend on.
        BillingService.getInstance().setPaidForTest(false);
    }

    /**
     * Posts a message the way app code does and idles the main looper, so the handler for what,
     * and anything it posted in turn, has run before the caller asserts.
     */
    private void send(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        app.sendMessage(msg);
        ShadowLooper.idleMainLooper();
    }

    /**
     * True when any line under tag contains text; it is a substring match, so "value=7" would also
     * match a line holding "value=70".
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void recordMessagesReachTheTrackerWithTheirFields() {
        // Two records, one per message id; the asserts expect each to log an event name plus its
        // label or value field, such as value=7 from the ad record's last argument.
        send(R.id.poster_msg_func_record, new RecordEvent("func", "click", "tab_play", 0L));
        send(R.id.poster_msg_ad_record, new RecordEvent("ad", "show", "admob_interstitial_top", 7L));
        assertTrue(logged("FA", "event fun_click_event"));
        assertTrue(logged("FA", "label=tab_play"));
        assertTrue(logged("FA", "event func_click_tab_play"));
        assertTrue(logged("FA", "value=7"));
        assertTrue(logged("FA", "event admob_in_top"));
    }

    @Test
    public void postLogsMessageSendsTheTrackedEventsToTheLogServer() throws Exception {
        LocalServer.start();
        try {
            send(R.id.poster_msg_func_record, new RecordEvent("func", "click", "tab_play", 0L));
            send(R.id.poster_msg_post_logs, null);
            // The upload can finish after send returns, so this polls up to 200 times, 20 ms apart
            // (about four seconds), before reading the first log the server received.
            for (int i = 0; i < 200 && LocalServer.logs().isEmpty(); i++) {
                Thread.sleep(20);
            }
            assertTrue(LocalServer.logs().get(0).contains("func_click_tab_play"));
        } finally {
            LocalServer.stop();
        }
    }

    @Test
    public void configWhoseBucketsAllWeighNothingStillSetsThePlacementsAds() throws Exception {
        LocalServer.start();
        // A single bucket whose weight is 0: the placement must still take that bucket's one item
        // rather than end up with none.
        LocalServer.setBody("/api/config", "{\"ads\": {\"tool_card_web\": {\"buckets\": [{\"weight\": 0, \"items\": "
                + "[{\"network\": \"direct\", \"url\": \"{base}/game/box.html\"}]}]}}}");
        try {
            WeightedAdPlacement card = FeatureSwitch.TOOL_CARD_WEB.getPlacement().getWeighted();
            AdConfigLoader.load(app, app.getAdModule());
            // items stays null until the loaded config reaches the placement; the loop idles the
            // main looper as well as sleeping, so anything the loader posts there runs.
            for (int i = 0; i < 200 && card.getItems() == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(1, card.getItems().size());
        } finally {
            LocalServer.stop();
        }
    }

    @Test
    public void goingToTheBackgroundShowsTheLoadedSplashAd() {
        // The splash ad must be loaded first, otherwise going to the background has nothing to
        // show.
        assertTrue(FeatureSwitch.SPLASH.load());
        ShadowLooper.idleMainLooper();
        assertTrue(FeatureSwitch.SPLASH.isLoaded());
        ActivityController<AppOuterAdActivity> screen = Robolectric.buildActivity(AppOuterAdActivity.class).setup();
        // Drops the activity starts made while setting up the screen, so the next start read is
        // the one caused by backgrounding.
        shadowOf(app).clearNextStartedActivities();

        // Pause then stop mimic the user leaving the screen, which is what triggers the splash ad.
        screen.pause().stop();
        ShadowLooper.idleMainLooper();
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
    }

    @Test
    public void outerAdMessageOpensTheOuterPageWhichShowsTheAdAndClosesAfterTenSeconds() {
        FeatureSwitch.APP_OUTER_AD.load();
        ShadowLooper.idleMainLooper();
        send(R.id.poster_msg_ad_show_app_outer_activity, "app_outer_ad");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AppOuterAdActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("app_outer_ad", intent.getStringExtra("entrance_name"));

        // Building the page with the message's intent, as the system would, makes it start the ad
        // activity at once.
        AppOuterAdActivity page = Robolectric.buildActivity(AppOuterAdActivity.class, intent).setup().get();
        assertEquals(AdActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(page.isFinishing());
        // Advances the main looper's clock by ten seconds, which runs the page's delayed close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(page.isFinishing());
    }

    @Test
    public void singleSplashMessageOpensTheSplashScreenOnlyWhenThePlacementAllows() {
        send(R.id.msg_base_show_single_splash, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        // Another placement's interstitial closing leaves the splash waiting for its own ad.
        send(R.id.poster_msg_ad_interstitial_closed, FeatureSwitch.PLAY_VIDEO.getKey());
        assertFalse(splash.isFinishing());
        // Taking the ad activity through its whole lifecycle down to destroy is what lets the
        // splash finish.
        Robolectric.buildActivity(AdActivity.class, ad).setup().pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());

        // With the organic flag overridden to false and the placement refreshed, the placement no
        // longer allows the splash, so the same message starts nothing.
        FeatureSwitch.SPLASH.getPlacement().getWeighted().putBoolOverride("organic", false);
        FeatureSwitch.SPLASH.getPlacement().refresh();
        send(R.id.msg_base_show_single_splash, null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void customChannelRowChangesTheChannelAndRereadsTheSwipeAndChargingFlags() {
        // Turns the charging screen off for the organic channel, so picking organic must write
        // charging_enabled false and picking fb must write it back as true.
        FeatureSwitch.CHARGING_SCREEN.getPlacement().getWeighted().putBoolOverride("organic", false);
        SharedPreferences state = app.getSharedPreferences("ad_module", Context.MODE_PRIVATE);
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        clickChannelRow(debug, "organic");
        assertTrue(app.getSharedPreferences("swipe_settings", Context.MODE_PRIVATE).getBoolean("swipe_toggle", false));
        assertFalse(state.getBoolean("charging_enabled", true));

        clickChannelRow(debug, "fb");
        assertEquals("fb", AdManager.getInstance().getChannel());
        assertTrue(state.getBoolean("charging_enabled", false));
    }

    /**
     * Types the channel into the debug screen's input and clicks every row whose label starts with
     * the custom-channel prefix by calling onItemClick directly, then idles so the switch is
     * applied.
     */
    private static void clickChannelRow(DebugActivity debug, String channel) {
        debug.input.setText(channel);
        ListView list = debug.findViewById(R.id.dlvb_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).startsWith("点击切换为自定义渠道")) {
                debug.onItemClick(list, null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pushMessageIsHandledByTheFcmService() {
        Bundle data = new Bundle();
        data.putString("title", "hello");
        // setupService creates the service; calling onMessageReceived directly delivers the push,
        // and its data map is logged as the label.
        FcmMessageService service = Robolectric.setupService(FcmMessageService.class);
        service.onMessageReceived(new RemoteMessage(data));
        ShadowLooper.idleMainLooper();
        assertTrue(logged("FA", "label={title=hello}"));
    }

    @Test
    public void notificationJobIsScheduledAndRuns() throws Exception {
        // The job library keeps one JobManager per process, made by the first test's app: let this
        // test's app be the process's first, as it is on a device.
        ReflectionHelpers.setStaticField(JobManager.class, "instance", null);
        // Cached proxies are dropped as well, so the fresh JobManager builds its own.
        for (JobApi api : JobApi.values()) {
            api.invalidateCachedProxy();
        }
        // onConfigure is where the app schedules the periodic notification job; the lines below
        // read it back from both the job library and the platform JobScheduler.
        app.onConfigure();
        JobRequest request = JobManager.instance().getAllJobRequestsForTag("notification_job_tag").iterator().next();
        // The job runs at the library's smallest allowed period, and the platform job carries the
        // same period.
        assertEquals(JobRequest.MIN_INTERVAL, request.getIntervalMs());
        JobInfo info = app.getSystemService(JobScheduler.class).getPendingJob(request.getJobId());
        assertEquals(JobRequest.MIN_INTERVAL, info.getIntervalMillis());
        assertEquals(PlatformJobService.class.getName(), info.getService().getClassName());

        // The platform runs a due job by starting its service with the job's parameters.
        JobParameters params = ReflectionHelpers.callConstructor(JobParameters.class,
                ReflectionHelpers.ClassParameter.from(IBinder.class, null),
                ReflectionHelpers.ClassParameter.from(String.class, null),
                ReflectionHelpers.ClassParameter.from(int.class, info.getId()),
                ReflectionHelpers.ClassParameter.from(PersistableBundle.class, info.getExtras()),
                ReflectionHelpers.ClassParameter.from(Bundle.class, new Bundle()),
                ReflectionHelpers.ClassParameter.from(ClipData.class, null),
                ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(Uri[].class, null),
                ReflectionHelpers.ClassParameter.from(String[].class, null),
                ReflectionHelpers.ClassParameter.from(Network.class, null));
        // onStartJob returning true means the job goes on after the call returns, so its result is
        // polled below, up to 100 times every 100 ms (about ten seconds).
        assertTrue(Robolectric.setupService(PlatformJobService.class).onStartJob(params));
        for (int i = 0; i < 100 && JobManager.instance().getAllJobResults().get(info.getId()) == null; i++) {
            Thread.sleep(100);
        }
        assertTrue(JobManager.instance().getJob(info.getId()) instanceof NotificationJob);
        assertEquals(Job.Result.SUCCESS, JobManager.instance().getAllJobResults().get(info.getId()));
    }

    @Test
    public void purchaseCheckAnswersUnpaid() {
        BillsModule bills = app.getBillsModule();
        // A one-element array so the lambda can write the state; -1 shows that no callback came.
        int[] status = {-1};
        bills.subscribe(bills.getPlans().get(0), (mark, result, output) -> status[0] = mark.getState());
        // 2 is the state a failed request ends in (as the server error test in DataJobsTest
        // shows); unsubscribed, the splash placement stays enabled.
        assertEquals(2, status[0]);
        assertFalse(app.isSubscribed());
        assertTrue(FeatureSwitch.SPLASH.isEnabled());

        BillingService.getInstance().setPaidForTest(true);
        bills.subscribe(bills.getPlans().get(0), (mark, result, output) -> status[0] = mark.getState());
        // Once paid, the same call ends in state 0 and the subscription turns the splash placement
        // off.
        assertEquals(0, status[0]);
        assertTrue(app.isSubscribed());
        assertFalse(FeatureSwitch.SPLASH.isEnabled());
    }

    @Test
    public void pushIntentsStartedAtTheManifestServiceReachItAsMessages() throws Exception {
        // The action used to deliver Firebase messages; resolving it against the manifest finds
        // whichever service class the app declares for it.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        Class<? extends Service> target = Class.forName(app.getPackageManager().resolveService(push, 0)
                .serviceInfo.name).asSubclass(Service.class);
        // Three start commands with start ids 1 to 3 go through one service instance; the third
        // intent carries no extras, which the service logs as "data is null".
        ServiceController<? extends Service> service = Robolectric.buildService(target,
                new Intent(push).putExtra("title", "one")).create().startCommand(0, 1);
        service.withIntent(new Intent(push).putExtra("title", "two")).startCommand(0, 2);
        service.withIntent(push).startCommand(0, 3);
        ShadowLooper.idleMainLooper();
        // One fun_fcm_event per intent, including the one without data.
        assertEquals(3, ShadowLog.getLogsForTag("FA").stream().filter(l -> l.msg.contains("event fun_fcm_event")).count());
        assertTrue(logged("FA", "label={title=one}"));
        assertTrue(logged("FA", "label={title=two}"));
        assertTrue(logged("FA", "label=data is null"));
    }
}
