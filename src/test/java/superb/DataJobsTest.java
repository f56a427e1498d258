/*
 * Checks the app's data tasks against a LocalServer started for each test: fetching and storing
 * the site list, adding and removing a favorite, applying the config, splitting an m3u8 playlist
 * into stored segments, reading a video's size and passing a server error back. Requests go
 * through the app's task dispatcher with a listener that records every TaskResult, and await polls
 * until the expected count arrives. A task mark's state then tells the outcome, 0 for success and
 * 2 for failure.
 */
package superb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {
    private MainActivity app;
    private String base;
    private final List<TaskResult> results = new ArrayList<>();
    /**
     * Each callback appends one result, so results.size() counts finished requests.
     */
    private final EventListener listener = (mark, result, output) -> results.add(result);

    @Before
    public void setUp() throws Exception {
        // start returns the server's base URL; expected URLs below are built from it.
        base = LocalServer.start();
        app = (MainActivity) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    /**
     * Polls up to 500 times, 20 ms apart (about ten seconds), idling the main looper each turn so
     * results posted there reach the listener, then fails if done still doesn't hold.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Site titles in list order, so lists compare by order as well as content.
     */
    private static List<String> titles(List<SiteItem> sites) {
        List<String> titles = new ArrayList<>();
        for (SiteItem site : sites) {
            titles.add(site.getTitle());
        }
        return titles;
    }

    @Test
    public void siteListIsFetchedGroupedSavedAndReadBack() throws Exception {
        SiteListTaskMark mark = app.getTaskMarkRegistry().getSiteListTaskMark();
        app.getVideoTaskDispatcher().requestSiteGroups(listener, mark);
        await(() -> results.size() == 1);
        assertEquals(0, mark.getState());

        PlayerStore stored = app.getPlayerStore();
        assertEquals(List.of("Clips", "Movies"), titles(stored.getVideoSites()));
        // The full list has the three Night sites first, then the two video sites, so index 3 is
        // Clips, whose first video source is its script on the local server.
        assertEquals(List.of("Night 1", "Night 2", "Night 3", "Clips", "Movies"), titles(stored.getSites()));
        assertEquals(base + "/scripts/clips.js", stored.getSites().get(3).getSources("video", 0).get(0).getUrl());
        // Counts the sites DialogHelper treats as active; the stored list must hold exactly its
        // limit of them.
        int active = 0;
        for (SiteItem site : stored.getSites()) {
            active += DialogHelper.isActive(site) ? 1 : 0;
        }
        assertEquals(DialogHelper.getLimit(), active);
    }

    @Test
    public void favoriteIsAddedAndRemovedAndStaysSo() throws Exception {
        DownloadTaskHelper.addVideoTask(base + "/site/night1.html", "Mine", base, listener);
        await(() -> results.size() == 1);
        List<SiteItem> favorites = app.getPlayerStore().getFavorites();
        assertEquals(List.of("Mine"), titles(favorites));

        app.getVideoTaskDispatcher().removeFavorSite(listener, app.getTaskMarkRegistry().getSimpleTaskMark(), favorites.get(0));
        await(() -> results.size() == 2);
        assertTrue(app.getPlayerStore().getFavorites().isEmpty());
    }

    @Test
    public void configIsFetchedAndApplied() throws Exception {
        // No await: the asserts rely on fetchConfig having applied the config by the time it
        // returns.
        new ApiClient(app, new UrlBuilder()).fetchConfig();
        assertTrue(app.getSettingsPrefs().getHomeWebsiteData().contains(base + "/site/clips.html"));
        assertEquals(6, new ApiRepository(null, app).getItems().size());
    }

    @Test
    public void m3u8PlaylistIsParsedIntoAbsoluteSegments() throws Exception {
        DownloadItem item = new DownloadItem();
        item.setId(77);
        item.setUrl(base + "/video/clip.m3u8");
        SiteStatusTaskMark mark = app.getTaskMarkRegistry().getSiteStatusTaskMark(item.getKey());
        app.getVideoTaskDispatcher().requestSaveVideoItems(listener, mark, item);
        await(() -> results.size() == 1);
        assertEquals(0, mark.getState());

        List<M3u8DownloadItem> segments = app.getM3u8ItemStore().findAllById(77);
        // The playlist's three segments are stored with their URLs resolved against the playlist's
        // directory, each with status 6, and the playlist itself is kept as the download item.
        assertEquals(3, segments.size());
        assertEquals(base + "/video/seg0.ts", segments.get(0).getUrl());
        assertEquals(base + "/video/seg2.ts", segments.get(2).getUrl());
        assertEquals("3.0", segments.get(1).getDuration());
        assertEquals(6, segments.get(1).getStatus());
        assertEquals(base + "/video/clip.m3u8", app.getDownloadItemStore().getItem(77).getUrl());
    }

    @Test
    public void videoContentLengthIsRead() throws Exception {
        VideoItem video = new VideoItem(new org.json.JSONObject().put("url", base + "/video/clip.mp4"));
        VideoSizeTaskMark mark = app.getTaskMarkRegistry().getVideoSizeTaskMark(video.getUrl());
        // No listener: completion is seen through the mark's state, and the size lands on the
        // video object itself.
        app.getVideoTaskDispatcher().requestEmpty(null, mark, video);
        await(() -> mark.getState() == 0);
        assertEquals(65536, video.getSize());
    }

    @Test
    public void serverErrorReachesTheCallerWithItsCode() throws Exception {
        // A 503 on the config path makes the site-list request fail; the result carries both the
        // app's own code, 20, and the HTTP status.
        LocalServer.setStatus("/api/config", 503);
        SiteListTaskMark mark = app.getTaskMarkRegistry().getSiteListTaskMark();
        app.getVideoTaskDispatcher().requestSiteGroups(listener, mark);
        await(() -> results.size() == 1);
        assertEquals(2, mark.getState());
        assertEquals(20, results.get(0).getCode());
        assertEquals(503, results.get(0).getHttpCode());
    }
}
