/*
 * Robolectric tests for the weather page, ad placements, the game bridge, billing, the gift and
 * subscription screens and the campaign home grid, all against a LocalServer started per test.
 * setUp runs pending startup work and drops the activities it started, so nextStarted sees only
 * the test's own launches; tearDown stops the server and clears the test payment flag on the
 * BillingService singleton. Screens opened by the app are recorded as intents and then built from
 * those intents. campaignHome feeds an install referrer, waits for the ad config, launches from
 * the launcher and returns the home screen, whose grid card lays out to find a card's view holder.
 */
package superb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.BillingService;
import com.fosteerr.superb.browser.R;
import com.WeatherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WeatherGamesJobsTest {
    private MainActivity app;

    @Before
    public void setUp() throws Exception {
        // The server's root URL is not needed here; the weather module and ad config reach it on
        // their own.
        LocalServer.start();
        app = (MainActivity) RuntimeEnvironment.getApplication();
        // Startup work of the application runs first, and anything it started is dropped from the
        // record.
        ShadowLooper.idleMainLooper();
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        LocalServer.stop();
        // BillingService is a singleton, so a paid flag set by one test would otherwise carry into
        // the next.
        BillingService.getInstance().setPaidForTest(false);
    }

    /**
     * Up to 250 rounds of running due main-looper tasks plus 20 ms of real sleep, about 5 s in
     * all. Unlike a clock-advancing wait, this does not move simulated time, so delayed tasks do
     * not fire while waiting.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next recorded start and fails unless it targets the given class; with none
     * recorded, getComponent is called on null and throws.
     */
    private Intent nextStarted(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The weather page as WeatherModule opens it, with the served weather shown. */
    private WeatherActivity openWeather() throws InterruptedException {
        // The module only records a start intent; the activity is then built from that intent as
        // the system would.
        app.getWeatherModule().launchFullScreenActivity();
        WeatherActivity page = Robolectric.buildActivity(WeatherActivity.class, nextStarted(WeatherActivity.class)).setup().get();
        // The page counts as loaded once its loading overlay is GONE.
        await(() -> page.findViewById(R.id.loading_overlay).getVisibility() == View.GONE);
        return page;
    }

    @Test
    public void weatherPageShowsTheServedWeatherInTheChosenUnit() throws Exception {
        WeatherActivity page = openWeather();
        assertEquals("Springfield", text(page, R.id.city));
        assertEquals("72°F", text(page, R.id.temperature));
        assertEquals("Partly Cloudy", text(page, R.id.weather_text));
        assertEquals("Humidity : 40%", text(page, R.id.humidity));
        assertEquals("Tue", text(page, R.id.day_name_1));
        assertEquals("77°/59°", text(page, R.id.day_temp_1));
        assertEquals("Sun", text(page, R.id.day_name_6));

        // Converting from the served Fahrenheit: (72 - 32) × 5 / 9 ≈ 22.2, shown as "22°C"; 77°F
        // becomes 25° and 59°F 15°. Reopening the page shows 22°C again, so the unit choice is
        // kept.
        page.findViewById(R.id.celsius).performClick();
        assertEquals("22°C", text(page, R.id.temperature));
        assertEquals("25°/15°", text(page, R.id.day_temp_1));
        assertEquals("22°C", text(openWeather(), R.id.temperature));
    }

    @Test
    public void closeWorksOnlyAfterTheGuardAndAForecastTapShowsTheOverlay() throws Exception {
        WeatherActivity page = openWeather();
        // Right after opening, close is ignored and the page keeps running.
        page.findViewById(R.id.close).performClick();
        assertFalse(page.isFinishing());

        page.findViewById(R.id.forecast_panel).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading_overlay).getVisibility());

        // The wait is real time through Thread.sleep, not looper time; after 2.1 s close finishes
        // the page.
        Thread.sleep(2100);
        page.findViewById(R.id.close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void loadedWeatherAdAppearsInItsContainer() throws Exception {
        WeatherActivity page = openWeather();
        assertTrue(FeatureSwitch.WEATHER.load());
        // The loaded ad view is added after 200 ms of simulated time and becomes the container's
        // only child.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ViewGroup container = page.findViewById(R.id.weather_container);
        assertEquals(1, container.getChildCount());
        assertSame(FeatureSwitch.WEATHER.getAdView(), container.getChildAt(0));
    }

    @Test
    public void serverErrorLeavesThePageLoading() throws Exception {
        LocalServer.setStatus("/weather", 500);
        app.getWeatherModule().launchFullScreenActivity();
        WeatherActivity page = Robolectric.buildActivity(WeatherActivity.class, nextStarted(WeatherActivity.class)).setup().get();
        // 25 rounds of about 20 ms each: half a second for a 500 answer to arrive and be handled.
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // On a server error the overlay stays up, the city stays hidden and the page does not
        // close.
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading_overlay).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.city).getVisibility());
        assertFalse(page.isFinishing());
    }

    @Test
    public void weatherLackingTheTemperatureAndADaysPeakShowsTheRestWithThoseEmpty() throws Exception {
        // The stored sample is edited to drop the current temperature and the first day's peak
        // before it is served.
        LocalServer.setBody("/weather", Files.readString(Paths.get("stubs/server/weather.json"))
                .replace("\"temperature\": \"72°F\",", "").replace("\"peak\": \"77°\", ", ""));
        WeatherActivity page = openWeather();
        page.findViewById(R.id.celsius).performClick();
        assertEquals("Springfield", text(page, R.id.city));
        // A missing field shows as empty text, the rest of the page still fills, and the first day
        // shows only "/59°".
        assertEquals("", text(page, R.id.temperature));
        assertEquals("/59°", text(page, R.id.day_temp_1));
        assertEquals("68°/55°", text(page, R.id.day_temp_2));
    }

    @Test
    public void rewardAddsToTheCardsAndASubscriberSeesTheVipAnimationOnce() throws Exception {
        WebView game = new WebView(app);
        // A new bridge on a plain WebView rewards 3 diamonds to a non-subscriber, which adds to
        // the game box count and sets no VIP flag.
        new GameBridge(game, true).reward(1, 3);
        ShadowLooper.idleMainLooper();
        assertEquals(3, app.getBillsModule().getGameBox().getDiamonds());
        assertFalse(app.isVipPending());

        BillsModule bills = app.getBillsModule();
        BillingService.getInstance().setPaidForTest(true);
        // With the payment flag on, subscribing to the first plan gives a subscription with an
        // expiry to compare against.
        bills.subscribe(bills.getPlans().get(0), (mark, result, output) -> { });
        long expiry = bills.getSubscription().getExpiryTime();
        ((GameBridge) shadowOf(game).getJavascriptInterface("Android")).reward(1, 2);
        ShadowLooper.idleMainLooper();
        // For a subscriber, reward(1, 2) extends the subscription by 2 hours: 2 × 3600 × 1000 =
        // 7,200,000 ms, and marks the VIP animation as pending.
        assertEquals(expiry + 2 * 3600 * 1000L, bills.getSubscription().getExpiryTime());
        assertTrue(app.isVipPending());

        shadowOf(app).clearNextStartedActivities();
        // Opening the home screen consumes the pending flag within a second: HostActivity starts
        // once with from = "subscribe_success", and no further start follows.
        Robolectric.buildActivity(EnterActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(app.isVipPending());
        assertEquals("subscribe_success", nextStarted(HostActivity.class).getStringExtra("from"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void startSpinningLoadsTheSpinningReward() {
        WebView game = new WebView(app);
        new GameBridge(game, true).startSpinning();
        ShadowLooper.idleMainLooper();
        // startSpinning loads the spinning-reward placement.
        assertTrue(FeatureSwitch.SPINNING_REWARD.isLoaded());
    }

    @Test
    public void rouletteRulesOpenFromTheCardAndClose() {
        EnterActivity home = Robolectric.buildActivity(EnterActivity.class).setup().get();
        RouletteAdapter adapter = new RouletteAdapter();
        // View type 8 yields a RouletteHolder; the bound item uses the same type with the adult
        // game box section.
        RouletteHolder card = (RouletteHolder) adapter.createViewHolder(new FrameLayout(app), 8);
        adapter.bindViewHolder(card, new ListItem(8, app.getGameBoxes().getAdultSection()));
        card.vipInfoLayout.performClick();
        ShadowLooper.idleMainLooper();

        // The rules open as a dialog fragment on the home screen, found by tag
        // "RouletteRulesFragment"; closing it removes the fragment.
        DialogFragment rules = (DialogFragment) home.fragmentManager().findFragmentByTag("RouletteRulesFragment");
        assertNotNull(rules);
        assertTrue(rules.getDialog().isShowing());
        rules.getDialog().findViewById(R.id.rules_close).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(home.fragmentManager().findFragmentByTag("RouletteRulesFragment"));
    }

    @Test
    public void giftPageShowsTheLoadedAdAndCloses() {
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // With an ad loaded, the gift page opens the ad activity and finishes itself.
        assertEquals(com.poster.ads.AdActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gift.isFinishing());
    }

    @Test
    public void giftPageShowsTheNoAdCardAfterItsTimeoutAndCloses() {
        // Switching the "organic" override off and refreshing makes the trigger placement fail to
        // give an ad, so the gift page must fall back to its timeout.
        FeatureSwitch.TRIGGER.getPlacement().getWeighted().putBoolOverride("organic", false);
        FeatureSwitch.TRIGGER.getPlacement().refresh();
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class).setup().get();
        // 8 s of simulated time is past the gift page's timeout: the close button shows and
        // finishes the page.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        View close = gift.findViewById(R.id.mCloseImageView);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(gift.isFinishing());
    }

    @Test
    public void subscriptionPageShowsPlansStaysWhenUnpaidAndTurnsWhenPaid() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class,
                new Intent(app, ActivityClassRegistry.getSubscribeClass())).setup().get();
        assertEquals("1 month", text(host, R.id.tv_plan_one_period));
        // The discount is derived from the two prices: 1 - 3.33 / 4.33 ≈ 0.231, shown as "(23%
        // OFF)", and plan two carries the badge.
        assertEquals("US$3.33", text(host, R.id.tv_plan_two_price));
        assertEquals("US$4.33", text(host, R.id.tv_plan_two_original_price));
        assertEquals("(23% OFF)", text(host, R.id.tv_plan_two_discount));
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_plan_two_badge).getVisibility());

        // Without the payment flag the purchase does not complete: the user is not subscribed and
        // the plan list is still there.
        host.findViewById(R.id.btn_subscribe).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(app.isSubscribed());
        assertNotNull(host.findViewById(R.id.tv_plan_title));

        BillingService.getInstance().setPaidForTest(true);
        host.findViewById(R.id.btn_subscribe).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(app.isSubscribed());
        // Once paid, the plan views are gone and the page shows the VIP welcome instead.
        assertNull(host.findViewById(R.id.tv_plan_title));
        assertEquals("Welcome to VIP", text(host, R.id.tv_intro_title));
    }

    /** A campaign install's home page, opened from the launcher once the ad config is applied. */
    private EnterActivity campaignHome() throws Exception {
        // The referrer is delivered as an application message, the same way an install referrer
        // would arrive.
        Message referrer = Message.obtain();
        referrer.what = R.id.msg_receive_referrer_url;
        referrer.obj = "utm_source=adwords&utm_medium=cpc";
        app.sendMessage(referrer);
        // Fallback ads on the tool-card placement appear only after the campaign ad config has
        // been applied.
        await(() -> FeatureSwitch.TOOL_CARD_WEB.getPlacement().getWeighted().getFallbackAds() != null);
        Robolectric.buildActivity(NoBackActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        ShadowLooper.idleMainLooper();
        Intent main = shadowOf(app).getNextStartedActivity();
        // The launcher screen may start other screens first; recorded starts are skipped until
        // EnterActivity, and a missing one ends in a null dereference.
        while (!EnterActivity.class.getName().equals(main.getComponent().getClassName())) {
            main = shadowOf(app).getNextStartedActivity();
        }
        EnterActivity home = Robolectric.buildActivity(EnterActivity.class, main).setup().get();
        // The home is ready once its grid shows a roulette card.
        await(() -> card(home, RouletteHolder.class) != null);
        shadowOf(app).clearNextStartedActivities();
        return home;
    }

    /** The home grid's card with the given holder, as the grid lays it out now. */
    private static <H> H card(EnterActivity home, Class<H> holder) {
        RecyclerView grid = home.findViewById(R.id.vsb_main);
        // The grid may not be inflated yet, which the waiting callers treat as not ready.
        if (grid == null) {
            return null;
        }
        // An exact 1080 px width and unspecified height let every row lay out, so each adapter
        // position has a holder to inspect; the first match in position order is returned.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (holder.isInstance(grid.findViewHolderForAdapterPosition(i))) {
                return holder.cast(grid.findViewHolderForAdapterPosition(i));
            }
        }
        return null;
    }

    private static WebView gamePage(EnterActivity home) {
        // The game page is the WebView tagged "ad_container" inside the game box card's container.
        return card(home, GameBoxHolder.class).container.findViewWithTag("ad_container");
    }

    @Test
    public void campaignHomeShowsTheConfiguredGamePageAndSkipsTheSceneSwitchedOff() throws Exception {
        EnterActivity home = campaignHome();
        WebView page = gamePage(home);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/game/box.html"));
        assertTrue(shadowOf(page).getJavascriptInterface("Android") instanceof GameBridge);
        // The video browser sites placement is switched off for this campaign, so it is never
        // loaded.
        assertFalse(FeatureSwitch.VIDEO_BROWSER_SITES.isLoaded());
        // The referrer text is stored unchanged under REFERRER_GA.
        assertEquals("utm_source=adwords&utm_medium=cpc", SettingsKey.getInstance().getString("REFERRER_GA", ""));
    }

    @Test
    public void playAndRewardFromTheGamePageRefreshTheCards() throws Exception {
        EnterActivity home = campaignHome();
        GameBridge bridge = (GameBridge) shadowOf(gamePage(home)).getJavascriptInterface("Android");
        // Playing through the bridge starts GameBoxActivity and drops the card's play count from 5
        // of 5 to 4 of 5.
        assertEquals("(5/5)", card(home, GameBoxHolder.class).rule2.getText().toString());
        bridge.playGame();
        ShadowLooper.idleMainLooper();
        nextStarted(GameBoxActivity.class);
        assertEquals("(4/5)", card(home, GameBoxHolder.class).rule2.getText().toString());

        // A reward of 3 shows on the roulette card as "Diamonds: 3", so both cards refresh from
        // the bridge's calls.
        bridge.reward(1, 3);
        ShadowLooper.idleMainLooper();
        assertEquals("Diamonds: 3", card(home, RouletteHolder.class).rule1.getText().toString());
    }

    @Test
    public void anotherSiteRefreshKeepsOneGamePageInItsCard() throws Exception {
        EnterActivity home = campaignHome();
        // Two refreshes of the video sites must not stack game pages: the card's slot keeps one
        // WebView, still on the game page.
        for (int i = 0; i < 2; i++) {
            app.sendMessage(R.id.msg_refresh_video_sites);
            ShadowLooper.idleMainLooper();
        }
        ViewGroup slot = (ViewGroup) gamePage(home).getParent();
        assertEquals(1, slot.getChildCount());
        assertTrue(shadowOf(gamePage(home)).getLastLoadedUrl().endsWith("/game/box.html"));
    }

    /** Opens the rules from the roulette card's link, reads the spins line and closes them. */
    private static String spinsLeft(EnterActivity home) {
        // The link must be visible before it is tapped; callers rely on that to prove the rules
        // are reachable.
        View link = card(home, RouletteHolder.class).vipInfoLayout;
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment rules = (DialogFragment) home.fragmentManager().findFragmentByTag("RouletteRulesFragment");
        String line = ((TextView) rules.getDialog().findViewById(R.id.roulette_rules_2_1)).getText().toString();
        rules.getDialog().findViewById(R.id.rules_close).performClick();
        ShadowLooper.idleMainLooper();
        return line;
    }

    @Test
    public void rulesLinkShowsOnceTheRoulettePageLoadedAndTheRulesCountTheSpinsUsed() throws Exception {
        EnterActivity home = campaignHome();
        WebView wheel = card(home, RouletteHolder.class).container.findViewWithTag("ad_container");
        WebView game = gamePage(home);
        // The rules link stays hidden until both the wheel page and the game page report progress
        // 100.
        assertEquals(View.GONE, card(home, RouletteHolder.class).vipInfoLayout.getVisibility());
        shadowOf(wheel).getWebChromeClient().onProgressChanged(wheel, 100);
        shadowOf(game).getWebChromeClient().onProgressChanged(game, 100);
        ShadowLooper.idleMainLooper();
        assertEquals("3. Spins left today: 3", spinsLeft(home));

        ((GameBridge) shadowOf(game).getJavascriptInterface("Android")).startSpinning();
        ShadowLooper.idleMainLooper();
        assertEquals("3. Spins left today: 2", spinsLeft(home));
    }
}
