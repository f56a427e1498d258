/*
 * Wires two download lists, each with its own diff callback, adapter and state switcher, to one
 * screen with tab switching and per-tab ads. Row clicks arrive as messages in handleMessage and
 * end in onStateClick or delete, which call the app's video download methods or its download
 * controller. The screen handler feeds onEvent with data-change, refresh and ad-loaded events.
 * VideoLaunchActivity.showStyle is static state shared with that activity: showTab writes it first
 * and getTabAd reads it, so that order must hold.
 */
package superb;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fosteerr.superb.browser.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The download-manager screen: a "downloading" and a "downloaded" tab, each a list of download
 * rows; VideoLaunchActivity.showStyle picks the tab (1 downloading, 2 downloaded). A row's state
 * button pauses, resumes or plays its download; its delete icon asks before the download and its
 * file go. Each tab shows its ad once loaded.
 */
public class VideoDownloadPresenter extends BaseView<VideoDownloadScreenHandler, VideoLaunchActivity> implements MessageParent {
    private final MainActivity app = (MainActivity) AppContext2.getInstance();
    private RecentListLoader downloadingList;
    private HomeListLoader downloadedList;
    private TextView downloadingTab;
    private TextView downloadedTab;
    private ViewGroup adContainer;

    public VideoDownloadPresenter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_download;
    }

    @Override
    public void onViewCreated(View view) {
        downloadingTab = findViewById(R.id.tab_downloading);
        downloadedTab = findViewById(R.id.tab_downloaded);
        adContainer = findViewById(R.id.download_ad_container);
        ItemDiffCallback downloading = new ItemDiffCallback();
        MultiTypeAdapter downloadingAdapter = createAdapter(downloading);
        downloadingList = new RecentListLoader(downloadingAdapter, createSwitcher(R.id.downloading_list, downloadingAdapter), downloading);
        ItemDiffCallback downloaded = new ItemDiffCallback();
        MultiTypeAdapter downloadedAdapter = createAdapter(downloaded);
        downloadedList = new HomeListLoader(downloadedAdapter, createSwitcher(R.id.downloaded_list, downloadedAdapter), downloaded);
        downloadingTab.setOnClickListener(v -> showTab(1));
        downloadedTab.setOnClickListener(v -> showTab(2));
        // Both lists read one task mark, whose task delivers to one listener only: they load
        // together once it is done.
        app.getVideoTaskDispatcher().requestSaveGroups((mark, result, output) -> {
            downloadingList.load();
            downloadedList.load();
        }, app.getTaskMarkRegistry().getInitDownloadTaskMark());
    }

    @Override
    public void onShow() {
        showTab(VideoLaunchActivity.showStyle);
    }

    /**
     * Row view types: 1 for download rows, 2 for section rows, 7 for placeholders; each list gets
     * its own adapter over its own diff callback.
     */
    private MultiTypeAdapter createAdapter(ItemDiffCallback items) {
        Map<Integer, SiteAdapterBase> adapters = new HashMap<>();
        adapters.put(1, new DownloadChildAdapter());
        adapters.put(2, new SectionAdapter());
        adapters.put(7, new PlaceholderAdapter());
        return new MultiTypeAdapter(adapters, items);
    }

    /**
     * The RecyclerView gets a vertical linear layout and the adapter before the switcher wraps it,
     * so both tabs share the same list setup.
     */
    private ListViewStateSwitcherImpl createSwitcher(int listId, MultiTypeAdapter adapter) {
        RecyclerView list = findViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        return new ListViewStateSwitcherImpl(new DefaultStateViews(getContext()), list);
    }

    /**
     * Any style other than 2 shows the downloading page, so 1 and unexpected values behave alike;
     * showStyle is stored first because getTabAd reads it.
     */
    private void showTab(int style) {
        VideoLaunchActivity.showStyle = style;
        findViewById(R.id.downloading_page).setVisibility(style == 2 ? GONE : VISIBLE);
        findViewById(R.id.downloaded_page).setVisibility(style == 2 ? VISIBLE : GONE);
        downloadingTab.setTextColor(style == 2 ? Color.GRAY : Color.rgb(33, 150, 243));
        downloadedTab.setTextColor(style == 2 ? Color.rgb(33, 150, 243) : Color.GRAY);
        // The previous tab's ad is removed at once; an unloaded ad starts loading and shows later
        // through the ad-loaded event in onEvent.
        adContainer.removeAllViews();
        FeatureSwitch ad = getTabAd();
        if (ad.isLoaded()) {
            showAd(ad);
        } else {
            ad.load();
        }
    }

    private FeatureSwitch getTabAd() {
        return VideoLaunchActivity.showStyle == 2 ? FeatureSwitch.DOWNLOADED : FeatureSwitch.DOWNLOADING;
    }

    private void showAd(FeatureSwitch ad) {
        View adView = ad.getAdView();
        if (adView != null) {
            ViewBinder.unbind(adView);
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
    }

    @Override
    public void onEvent(int event, Object data) {
        // A data change makes both lists compare their items again; event 1 comes from the screen
        // handler's notifyListener and redraws the current tab.
        if (event == R.id.msg_download_data_set_changed) {
            downloadingList.onMessage(R.id.msg_browser_compare);
            downloadedList.onMessage(R.id.msg_browser_compare);
        } else if (event == 1) {
            showTab(VideoLaunchActivity.showStyle);
        } else if (event == R.id.poster_msg_ad_common_scene_loaded && getTabAd().getKey().equals(data)) {
            showAd(getTabAd());
        }
    }

    /**
     * The messages of the download rows, which pass this view on their way up.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == R.id.msg_download_handle_download) {
            onStateClick((HistoryItem) msg.obj);
            // arg1 set to the end marker flags the message as handled, as the screen handler does
            // for its own status messages.
            msg.arg1 = R.id.msg_mob_message_end;
        } else if (msg.what == R.id.msg_download_show_delete_dialog) {
            HistoryItem item = (HistoryItem) msg.obj;
            // The dialog holds the row item, so a confirm deletes the item that was clicked even
            // if the list changed meanwhile.
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.download_delete_confirm)
                    .setPositiveButton(R.string.download_delete, (dialog, which) -> delete(item))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            msg.arg1 = R.id.msg_mob_message_end;
        }
    }

    /**
     * Pauses a running download, resumes a paused or failed one and plays a finished one. The
     * row's item takes its new status at once, so the row shows it.
     */
    private void onStateClick(HistoryItem item) {
        boolean video = item instanceof VideoDownloadItem;
        // Status 4 plays, 5 pauses and 6 resumes; any other status, 9 included, leaves the item
        // and its download untouched.
        if (item.getStatus() == 4) {
            // Each play counts one click toward the count the screen handler logs when its view is
            // destroyed.
            presenter.increaseClickCount();
            IntentLauncher.openVideoPlayer(getContext(), ((DownloadItem) item).getFilePath());
        } else if (item.getStatus() == 5) {
            if (video) {
                app.pauseVideoDownload((VideoDownloadItem) item);
            } else {
                app.getDownloadController().pauseDownload(item.getId());
            }
            // The new status is set by hand so the row flips without waiting for the download's
            // own status message.
            item.setStatus(6);
        } else if (item.getStatus() == 6) {
            if (video) {
                app.retryVideoDownload((VideoDownloadItem) item);
            } else {
                app.getDownloadController().startDownload(item.getId(), new BusinessInfo());
            }
            item.setStatus(5);
        }
    }

    /**
     * Finished downloads are deleted; any other status is cancelled. Video items go through the
     * app's video methods, other items through the download controller by id.
     */
    private void delete(HistoryItem item) {
        if (item instanceof VideoDownloadItem) {
            if (item.getStatus() == 4) {
                app.deleteVideoDownload((VideoDownloadItem) item);
            } else {
                app.cancelVideoDownload((VideoDownloadItem) item);
            }
        } else if (item.getStatus() == 4) {
            app.getDownloadController().deleteDownload(item.getId());
        } else {
            app.getDownloadController().cancelDownload(item.getId());
        }
    }
}
