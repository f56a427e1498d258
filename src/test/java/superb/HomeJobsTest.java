/*
 * Drives the home-screen flows against a local HTTP server. These cover the splash-to-main
 * hand-off, the site grid loaded from the server, locked sites behind a reward video, adding and
 * deleting favourite sites, the adult row, drawer entries, back-press share prompts, deep links,
 * and retrying a failed site list. Activities are built directly, started intents are read from
 * the application's shadow, and asynchronous loads are waited for by polling with await. setUp
 * starts the server, sets an attributed channel and clears startup launches before each test;
 * tearDown stops the server.
 */
package superb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fosteerr.superb.browser.R;
import com.poster.ads.AdActivity;

import java.util.ArrayList;
import java.util.List;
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

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private MainActivity app;
    private String base;

    @Before
    public void setUp() throws Exception {
        // base is the server's root address, and every site URL asserted below is built from it.
        base = LocalServer.start();
        app = (MainActivity) RuntimeEnvironment.getApplication();
        // An attributed (non-organic) install: the home page shows the video sites.
        AdManager.getInstance().setChannel("google");
        ShadowLooper.idleMainLooper();
        // Drops intents launched during startup, so started() and getNextStartedActivity only
        // report launches the test itself causes.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    /**
     * Polls at most 300 rounds, idling the main looper and sleeping 20 ms each round (about 6
     * seconds of sleep), so results that background loads post to the main thread get delivered.
     * The final assert makes a timeout fail the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        // Drains the shadow's queue of started intents in launch order; each call empties it, so a
        // later call only returns newer launches.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            intents.add(i);
        }
        return intents;
    }

    private static Intent find(List<Intent> intents, Class<?> screen) {
        for (Intent intent : intents) {
            // Implicit intents have no component and are skipped; the first explicit match wins,
            // and null means the screen was never started.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Launcher to main screen: the intent NoBackActivity opens EnterActivity with. */
    private Intent splashToMain(Intent launch) {
        // setup runs the activity through create, start and resume, so the splash decides what to
        // launch here.
        Robolectric.buildActivity(NoBackActivity.class, launch).setup();
        ShadowLooper.idleMainLooper();
        List<Intent> intents = started();
        Intent main = find(intents, EnterActivity.class);
        assertNotNull(main);
        // The test adds ad_shown to the returned intent only when an AdActivity launch was seen,
        // so callers can assert whether the ad ran.
        if (find(intents, AdActivity.class) != null) {
            main.putExtra("ad_shown", true);
        }
        return main;
    }

    private EnterActivity home() throws InterruptedException {
        EnterActivity screen = Robolectric.buildActivity(EnterActivity.class).setup().get();
        // The screen counts as loaded only once the grid view exists and has bound the Movies
        // tile.
        await(() -> grid(screen) != null && tile(screen, "Movies") != null);
        return screen;
    }

    private static RecyclerView grid(EnterActivity screen) {
        return screen.findViewById(R.id.vsb_main);
    }

    private static View tile(EnterActivity screen, String name) {
        RecyclerView grid = grid(screen);
        // RecyclerView creates item views only during layout, so the grid is measured at a fixed
        // 1080 px width with unbounded height and laid out to that height. This lets the search
        // below find items as children.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.tv_name);
            // contentEquals compares against the label's CharSequence, which need not be a String.
            if (label != null && name.contentEquals(label.getText())) {
                // Returns the item's clickable rl_main container, not the label, so clicks reach
                // the item's handler.
                return grid.getChildAt(i).findViewById(R.id.rl_main);
            }
        }
        return null;
    }

    private static String openedPage(EnterActivity screen) {
        ShadowLooper.idleMainLooper();
        // The opened page is a fragment tagged with VideoWebFragment's simple name, and its
        // URL_KEY argument is the address it loaded. null means no page is open.
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag(VideoWebFragment.class.getSimpleName());
        return page == null ? null : page.getArguments().getString("URL_KEY");
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void splashWithALoadedAdOpensTheMainScreenUnderTheAd() {
        // load() succeeding means the splash has an ad, so the main-screen intent must carry
        // With_Interstitial and the ad screen must have launched.
        assertTrue(FeatureSwitch.SPLASH.load());
        ShadowLooper.idleMainLooper();

        Intent main = splashToMain(new Intent());
        assertTrue(main.getBooleanExtra("With_Interstitial", false));
        assertTrue(main.getBooleanExtra("ad_shown", false));
    }

    @Test
    public void splashWithoutAnAdOpensTheMainScreen() {
        FeatureSwitch.SPLASH.getPlacement().getWeighted().putBoolOverride("google", false);
        // refresh() applies the override, turning the splash placement off for the channel before
        // the splash runs.
        FeatureSwitch.SPLASH.getPlacement().refresh();

        Intent main = splashToMain(new Intent());
        assertFalse(main.getBooleanExtra("With_Interstitial", true));
        assertFalse(main.getBooleanExtra("ad_shown", false));
    }

    @Test
    public void homeGridShowsTheServerSitesInTheirGroups() throws Exception {
        EnterActivity screen = home();
        assertNotNull(tile(screen, "Clips"));
        assertNotNull(tile(screen, "Add site"));
        // Night 1 has no tile while the privacy row is present, so that row's sites stay out of
        // the main tiles.
        assertNull(tile(screen, "Night 1"));
        assertNotNull(grid(screen).findViewById(R.id.privacy_site_browser));
    }

    @Test
    public void tappingASiteOpensItsPage() throws Exception {
        EnterActivity screen = home();
        tile(screen, "Clips").performClick();
        assertEquals(base + "/site/clips.html", openedPage(screen));
    }

    @Test
    public void lockedSiteOpensAfterTheRewardVideo() throws Exception {
        EnterActivity screen = home();
        tile(screen, "Movies").performClick();
        ShadowLooper.idleMainLooper();
        // Movies is locked, so tapping it opens no page and shows the unlock dialog instead.
        assertNull(openedPage(screen));
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock instanceof UnlockVideoDialog && unlock.isShowing());

        click(unlock, R.id.btn_unlock);
        Intent ad = find(started(), AdActivity.class);
        assertTrue(ad.getBooleanExtra("rewarded", false));
        // The unlock button launches AdActivity with rewarded set. Running that activity from
        // setup to destroy completes the ad, after which the dialog closes, Movies is recorded as
        // unlocked and its page opens.
        Robolectric.buildActivity(AdActivity.class, ad).setup().pause().stop().destroy();
        ShadowLooper.idleMainLooper();

        assertFalse(unlock.isShowing());
        assertEquals("Movies", DialogHelper.getUnlockedSite(app).getTitle());
        assertTrue(openedPage(screen).endsWith("/site/movies.html"));
    }

    @Test
    public void addingASiteRefusesEmptyFieldsAndInvalidAddresses() throws Exception {
        EnterActivity screen = home();
        tile(screen, "Add site").performClick();
        ShadowLooper.idleMainLooper();
        Dialog add = ShadowDialog.getLatestDialog();
        assertTrue(add instanceof AddFavoriteDialog);

        // Checks run in order: empty title, then empty address, then a malformed address. The last
        // opens a separate InvalidAddressDialog while the add dialog stays open.
        click(add, R.id.btn_add_favor);
        assertEquals("Please enter a title", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.et_title)).setText("Mine");
        click(add, R.id.btn_add_favor);
        assertEquals("Please enter an address", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.et_url)).setText("not an address");
        click(add, R.id.btn_add_favor);
        assertTrue(ShadowDialog.getLatestDialog() instanceof InvalidAddressDialog);
        assertTrue(add.isShowing());
    }

    @Test
    public void addedSiteJoinsTheGridAndCanBeDeleted() throws Exception {
        EnterActivity screen = home();
        tile(screen, "Add site").performClick();
        ShadowLooper.idleMainLooper();
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.et_title)).setText("Mine");
        ((TextView) add.findViewById(R.id.et_url)).setText(base + "/site/old.html");
        click(add, R.id.btn_add_favor);
        // The new tile appears asynchronously, so the test polls; the stored favourite keeps the
        // address exactly as typed.
        await(() -> tile(screen, "Mine") != null);
        assertEquals(base + "/site/old.html", app.getPlayerStore().getFavorites().get(0).getUrl());

        // A long-press on a user-added site opens no page and asks for confirmation. Confirming
        // with btn_makesure removes the tile and empties the favourites.
        tile(screen, "Mine").performLongClick();
        ShadowLooper.idleMainLooper();
        assertNull(openedPage(screen));
        click(ShadowDialog.getLatestDialog(), R.id.btn_makesure);
        await(() -> tile(screen, "Mine") == null);
        assertTrue(app.getPlayerStore().getFavorites().isEmpty());
    }

    @Test
    public void builtInSiteIsNotDeleted() throws Exception {
        EnterActivity screen = home();
        // Records the latest dialog so the test can show that a long-press on a built-in site only
        // toasts and opens no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        tile(screen, "Clips").performLongClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Built-in sites cannot be deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertNull(openedPage(screen));
    }

    @Test
    public void adultRowAsksOnceThenOpensAndClosesItsSites() throws Exception {
        EnterActivity screen = home();
        View row = grid(screen).findViewById(R.id.privacy_site_browser);
        ViewGroup area = screen.findViewById(R.id.browser_layout);
        // The first tap on the privacy header asks for age confirmation. Confirming stores the age
        // flag, shows the browser area and loads three sites into the row's inner list.
        screen.findViewById(R.id.privacy_content).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof MinorUpdateDialog);
        click(ask, R.id.update_dialog_sure_btn);
        assertTrue(app.getSettingsPrefs().getAge18Disable());
        assertEquals(View.VISIBLE, area.getVisibility());
        RecyclerView sites = (RecyclerView) ((ViewGroup) row).getChildAt(0);
        await(() -> sites.getAdapter().getItemCount() == 3);

        // Later taps toggle the area between GONE and VISIBLE without asking again, so the latest
        // dialog is still the first prompt.
        screen.findViewById(R.id.privacy_content).performClick();
        assertEquals(View.GONE, area.getVisibility());
        screen.findViewById(R.id.privacy_content).performClick();
        assertEquals(View.VISIBLE, area.getVisibility());
        assertEquals(ask, ShadowDialog.getLatestDialog());
    }

    @Test
    public void drawerEntriesOpenAboutUpgradeFeedbackAndRate() throws Exception {
        EnterActivity screen = home();
        screen.findViewById(R.id.menu_item).performClick();
        ShadowLooper.idleMainLooper();
        // nav_debug stays hidden while developer mode is off.
        assertEquals(View.GONE, screen.findViewById(R.id.nav_debug).getVisibility());

        int[] entries = {R.id.nav_about, R.id.nav_upgrade, R.id.nav_feedback};
        // null marks the feedback entry, which sends an ACTION_SENDTO mail intent instead of
        // opening a screen.
        Class<?>[] targets = {AboutActivity.class, HostActivity.class, null};
        for (int i = 0; i < entries.length; i++) {
            screen.findViewById(entries[i]).performClick();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (targets[i] != null) {
                assertEquals(targets[i].getName(), intent.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_SENDTO, intent.getAction());
                assertEquals(Uri.parse("mailto:feedback@mail.example"), intent.getData());
            }
        }
        screen.findViewById(R.id.nav_rate).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("tag_rate_fragment") instanceof RateDialog);
    }

    @Test
    public void debugEntryShowsOnlyInDeveloperMode() throws Exception {
        // Developer mode is switched on before home() builds the screen, so the drawer shows the
        // debug entry.
        app.getSettingsPrefs().setDeveloperMode(true);
        EnterActivity screen = home();
        View debug = screen.findViewById(R.id.nav_debug);
        assertEquals(View.VISIBLE, debug.getVisibility());
        debug.performClick();
        assertEquals(DebugActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backLeavesTheAppAfterAtMostThreeSharePrompts() throws Exception {
        int prompts = 0;
        // Each of five rounds builds a fresh main screen and presses back once. The screen stays
        // open exactly when a share prompt appears and finishes otherwise, and exactly three
        // rounds prompt, so the cap holds across screen instances.
        for (int round = 0; round < 5; round++) {
            ActivityController<EnterActivity> controller = Robolectric.buildActivity(EnterActivity.class).setup();
            controller.get().onBackPressed();
            ShadowLooper.idleMainLooper();
            Fragment share = controller.get().getSupportFragmentManager().findFragmentByTag("ShareFragment");
            assertEquals(share == null, controller.get().isFinishing());
            prompts += share == null ? 0 : 1;
            // Tears the screen down so the next round starts from a new instance.
            controller.pause().stop().destroy();
        }
        assertEquals(3, prompts);
    }

    @Test
    public void deepLinkOpensInTheVideoPage() {
        // A VIEW intent carrying a site URL passes through the splash into the main-screen intent,
        // which then opens that URL in the video page.
        Intent main = splashToMain(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "/site/clips.html")));
        EnterActivity screen = Robolectric.buildActivity(EnterActivity.class, main).setup().get();
        assertEquals(base + "/site/clips.html", openedPage(screen));
    }

    @Test
    public void siteListRetryLoadsTheSitesOnceTheServerAnswers() throws Exception {
        // A 404 from the API path leaves the screen on its retry view with no grid. Switching the
        // path back to 200 and tapping retry loads both server sites.
        LocalServer.setStatus("/api/", 404);
        EnterActivity screen = Robolectric.buildActivity(EnterActivity.class).setup().get();
        await(() -> screen.findViewById(R.id.retry) != null);
        assertNull(grid(screen));

        LocalServer.setStatus("/api/", 200);
        screen.findViewById(R.id.retry).performClick();
        await(() -> grid(screen) != null && tile(screen, "Clips") != null && tile(screen, "Movies") != null);
    }
}
