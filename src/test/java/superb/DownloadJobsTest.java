/*
 * Runs video downloads end to end against a LocalServer: plain mp4 files through start, pause,
 * resume, cancel, delete, retry and a full disk, and m3u8 playlists fetched segment by segment.
 * VideoDownloadService is built once per test, and runService feeds it the service intents the app
 * started, in order, since under Robolectric those intents are only recorded. await repeats that
 * and idles the main looper until a condition holds. Outcomes are read from the stored item's
 * status (4 when finished, 6 after a pause or a failure, -1 when no row is left), the file on
 * disk, the posted notifications and the download manager screen they open.
 */
package superb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fosteerr.superb.browser.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    private MainActivity app;
    private String base;
    private VideoDownloadService service;
    private int startId;
    private ShadowNotificationManager notifications;
    /**
     * The what of each message the app sends, so a test can wait for one such as the cancel
     * message.
     */
    private final List<Integer> messages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        base = LocalServer.start();
        app = (MainActivity) RuntimeEnvironment.getApplication();
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        service = Robolectric.buildService(VideoDownloadService.class).create().get();
        app.register(msg -> messages.add(msg.what));
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    /** Hands the service the intents the app has sent, as the system would. */
    private void runService() {
        // Drains the recorded intents, giving each a new, rising start id as the system would.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            service.onStartCommand(intent, 0, ++startId);
        }
    }

    /**
     * Up to 500 turns, 20 ms apart: each hands pending intents to the service and runs the main
     * looper; the final idle runs whatever the last turn posted before the check.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            runService();
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    private VideoItem foundVideo() throws Exception {
        // The video is saved to the session store before any download starts; its id then names
        // the stored row, the file and the notifications.
        VideoItem video = new VideoItem(new JSONObject().put("url", base + "/video/clip.mp4").put("title", "Clip"));
        app.getSessionStore().saveVideoItems(app.getTaskMarkRegistry().getSimpleTaskMark(), List.of(video));
        return video;
    }

    private int status(long id) {
        VideoDownloadItem item = app.getSiteRepository().findById(id);
        // -1 when no row exists, as after a cancel or a delete.
        return item == null ? -1 : item.getStatus();
    }

    private File file(long id) {
        // The downloaded file is named after the id with an .mp4 suffix, inside the task directory
        // the app updater gives for that id.
        return new File(app.getAppUpdater().getTaskDirectory(id), id + ".mp4");
    }

    private static byte[] served(String name) throws Exception {
        // Bytes of the stub file the downloaded copies are compared with; the path is relative to
        // the working directory.
        return Files.readAllBytes(new File("stubs/server/video", name).toPath());
    }

    private static VideoDownloadItem handle(long id) {
        // Only the id is set; pause and cancel are given just that.
        VideoDownloadItem item = new VideoDownloadItem();
        item.setId(id);
        return item;
    }

    private VideoLaunchActivity openManager(Notification notice) {
        // The notification's tap intent, read from its PendingIntent, must open the download
        // manager; the manager is then built with that same intent.
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(VideoLaunchActivity.class.getName(), tap.getComponent().getClassName());
        return Robolectric.buildActivity(VideoLaunchActivity.class, tap).setup().get();
    }

    private View row(VideoLaunchActivity manager, int listId) throws Exception {
        View[] found = new View[1];
        await(() -> {
            RecyclerView list = manager.findViewById(listId);
            if (list == null) {
                return false;
            }
            // An explicit measure and layout at 1080 by 1920 makes the RecyclerView attach its
            // rows before they are searched.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_video_name);
                // contentEquals compares the CharSequence text without turning it into a String;
                // if several rows match, the last one is kept.
                if (name != null && "Clip".contentEquals(name.getText())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void videoDownloadsWithProgressThenCompletedNoticeThatOpensTheManagerToPlayIt() throws Exception {
        VideoItem video = foundVideo();
        app.startVideoDownload(video, new BusinessInfo());
        runService();
        int progressId = (int) video.getId();
        // The completed notice uses Integer.MAX_VALUE minus the id, so it differs from the
        // progress notice's id; for id 5 they are 5 and 2147483642.
        int doneId = (int) (2147483647L - video.getId());
        boolean progressShown = false;
        // Runs the main looper one task at a time instead of idling it fully, so the progress
        // notice can be seen between its posting and its removal; with nothing queued it sleeps to
        // let the download go on.
        for (int i = 0; i < 500 && notifications.getNotification(doneId) == null; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            progressShown |= notifications.getNotification(progressId) != null;
        }
        assertTrue(progressShown);
        // Finishing removes the progress notice and leaves only the completed one.
        assertNull(notifications.getNotification(progressId));
        Notification done = notifications.getNotification(doneId);
        assertEquals("Download completed", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(4, status(video.getId()));
        assertArrayEquals(served("clip.mp4"), Files.readAllBytes(file(video.getId()).toPath()));

        VideoLaunchActivity manager = openManager(done);
        assertEquals(View.VISIBLE, manager.findViewById(R.id.downloaded_page).getVisibility());
        // Tapping the state icon on the finished row plays the file.
        row(manager, R.id.downloaded_list).findViewById(R.id.iv_video_state).performClick();
        // With nothing downloading, that tab shows its empty view: no spinner, nor a layout holding one.
        View empty = ((ViewGroup) manager.findViewById(R.id.downloading_page)).getChildAt(0);
        assertFalse(empty instanceof ProgressBar || empty instanceof ViewGroup);
        Intent play = shadowOf(app).getNextStartedActivity();
        // Skips other activity starts until the player's.
        while (play != null && !PlayerActivity.class.getName().equals(play.getComponent().getClassName())) {
            play = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("video/*", play.getType());
    }

    @Test
    public void pausedDownloadResumesFromTheManagerToTheWholeFile() throws Exception {
        VideoItem video = foundVideo();
        app.startVideoDownload(video, new BusinessInfo());
        // Paused straight after starting, so the file on disk stays shorter than the served one.
        app.pauseVideoDownload(handle(video.getId()));
        await(() -> status(video.getId()) == 6);
        assertTrue(file(video.getId()).length() < served("clip.mp4").length);

        // The paused download's progress notice, whose id is the video id, stays posted and opens
        // the manager on the downloading tab.
        VideoLaunchActivity manager = openManager(notifications.getNotification((int) video.getId()));
        assertEquals(View.VISIBLE, manager.findViewById(R.id.downloading_page).getVisibility());
        TextView state = row(manager, R.id.downloading_list).findViewById(R.id.iv_video_state);
        assertEquals("Resume", state.getText().toString());
        // Resuming must carry on to the whole file, byte for byte.
        state.performClick();
        await(() -> status(video.getId()) == 4);
        assertArrayEquals(served("clip.mp4"), Files.readAllBytes(file(video.getId()).toPath()));
    }

    @Test
    public void cancelledAndDeletedDownloadsLeaveNoFileNorRow() throws Exception {
        VideoItem video = foundVideo();
        app.startVideoDownload(video, new BusinessInfo());
        // The wait is on the cancel message, since a cancel shows no status of its own: the row is
        // simply gone.
        app.cancelVideoDownload(handle(video.getId()));
        await(() -> messages.contains(R.id.msg_video_download_status_cancel));
        assertEquals(-1, status(video.getId()));
        assertFalse(file(video.getId()).exists());

        // Downloading again after the cancel must run to a complete file.
        app.startVideoDownload(video, new BusinessInfo());
        await(() -> status(video.getId()) == 4);
        // show_style 2 opens the manager on the downloaded list without going through a
        // notification.
        Intent downloaded = new Intent(app, VideoLaunchActivity.class).putExtra("show_style", 2);
        VideoLaunchActivity manager = Robolectric.buildActivity(VideoLaunchActivity.class, downloaded).setup().get();
        row(manager, R.id.downloaded_list).findViewById(R.id.tv_video_del).performClick();
        // The delete asks for confirmation; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> status(video.getId()) == -1);
        assertFalse(file(video.getId()).exists());
    }

    @Test
    public void failedDownloadRetriesToCompletion() throws Exception {
        // A 503 makes the first attempt fail, leaving status 6.
        LocalServer.setStatus("/video/clip.mp4", 503);
        VideoItem video = foundVideo();
        app.startVideoDownload(video, new BusinessInfo());
        await(() -> status(video.getId()) == 6);

        LocalServer.setStatus("/video/clip.mp4", 200);
        // Retry is given the stored row, read back from the repository.
        app.retryVideoDownload(app.getSiteRepository().findById(video.getId()));
        await(() -> status(video.getId()) == 4);
        assertArrayEquals(served("clip.mp4"), Files.readAllBytes(file(video.getId()).toPath()));
    }

    @Test
    public void noSpaceLeftShowsTheOutOfSpaceMessage() throws Exception {
        VideoItem video = foundVideo();
        VideoDownloadItem onFullDisk = handle(video.getId());
        onFullDisk.setUrl(video.getUrl());
        // Writes to /dev/full fail with a no-space error, so this stored paused row points the
        // download at a full disk.
        onFullDisk.setFilePath("/dev/full");
        app.getSiteRepository().updateStatus(onFullDisk, 6);
        Robolectric.buildActivity(EnterActivity.class).setup();
        app.startVideoDownload(video, new BusinessInfo());
        await(() -> "Not enough storage space".equals(ShadowToast.getTextOfLatestToast()));
        // The failure leaves the row at status 6 rather than dropping it.
        assertEquals(6, status(video.getId()));
    }

    /** Asks for the m3u8 video as a tap on its row in the video page's popup does. */
    private DownloadItem requestM3u8() {
        DownloadItem video = new DownloadItem();
        video.setUrl(base + "/video/clip.m3u8");
        // The URL's hashCode is the id, so every call for the same URL reaches the same stored
        // item, key and status mark.
        video.setId(video.getUrl().hashCode());
        video.setTitle("Clip");
        // The app itself is the listener here.
        app.getVideoTaskDispatcher().requestSaveVideoItems(app, app.getTaskMarkRegistry().getSiteStatusTaskMark(video.getKey()), video);
        return video;
    }

    private boolean finished(DownloadItem video) {
        DownloadItem stored = app.getDownloadItemStore().getItem(video.getId());
        // Null until the item is stored; 4 is the finished status.
        return stored != null && stored.getStatus() == 4;
    }

    @Test
    public void m3u8VideoAskedAgainAfterItsPlaylistFailedDownloadsEverySegmentIntoAPlayablePlaylist() throws Exception {
        LocalServer.setStatus("/video/clip.m3u8", 404);
        DownloadItem video = requestM3u8();
        // The 404 on the playlist ends the first request with mark state 2.
        await(() -> app.getTaskMarkRegistry().getSiteStatusTaskMark(video.getKey()).getState() == 2);
        LocalServer.setStatus("/video/clip.m3u8", 200);
        // Asking again after the failed attempt must download the playlist and its segments.
        requestM3u8();
        await(() -> finished(video));
        File playlist = new File(app.getDownloadItemStore().getItem(video.getId()).getFilePath());
        int segments = 0;
        for (String line : Files.readAllLines(playlist.toPath())) {
            // Lines starting with # are playlist tags; every other line names a segment file
            // beside the playlist, checked against seg0.ts, seg1.ts and so on in order.
            if (!line.startsWith("#")) {
                assertArrayEquals(served("seg" + segments++ + ".ts"), Files.readAllBytes(new File(playlist.getParentFile(), line).toPath()));
            }
        }
        assertEquals(3, segments);
    }

    @Test
    public void m3u8DownloadFinishesWithTheManagerOpen() throws Exception {
        DownloadItem video = requestM3u8();
        // await checks its condition before handing intents over, so it stops once the start
        // intent is recorded but not yet given to the service, and the manager opens before the
        // segments download.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        VideoLaunchActivity manager = Robolectric.buildActivity(VideoLaunchActivity.class).setup().get();
        // isStoppedBySelf shows the service ended itself once the work was done.
        await(() -> finished(video) && shadowOf(service).isStoppedBySelf());
        Notification done = notifications.getNotification((int) (2147483647L - video.getId()));
        assertEquals("Download completed", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The finished download must appear on the downloaded tab of the manager that was already
        // open.
        manager.findViewById(R.id.tab_downloaded).performClick();
        row(manager, R.id.downloaded_list);
    }

    @Test
    public void m3u8DownloadCancelledAsItsSegmentsFinishShowsNoCompletedNotice() throws Exception {
        DownloadItem video = requestM3u8();
        await(() -> shadowOf(app).peekNextStartedService() != null);
        // Hands over the start intent once; the loop below only sleeps and never idles the main
        // looper, so whatever the download posts there stays queued while cancelDownload runs.
        runService();
        for (int i = 0; i < 500 && !app.getDownloadController().allItemsInState(4, video.getId()); i++) {
            Thread.sleep(20);
        }
        app.getDownloadController().cancelDownload(video.getId());
        ShadowLooper.idleMainLooper();
        // Cancelling removes the item, and no completed notice is posted even though every segment
        // had finished.
        assertNull(app.getDownloadItemStore().getItem(video.getId()));
        assertNull(notifications.getNotification((int) (2147483647L - video.getId())));
    }
}
