/*
 * Full-screen popup that lists the videos found on a page and lets the user download or play one.
 * It opens in a loading state with an 11 s timeout, and setViewState drives everything after that.
 * State 10 places the DOWNLOAD_INFO ad view, 11 switches to the list and builds it, 12 switches to
 * the retry panel, and 14 and 13 select the download or play tab by toggling the adapter's select
 * mode. List data comes from setVideoList, and refreshState fills in the title, duration and
 * network label from the first video.
 */
package superb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fosteerr.superb.browser.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoInfoPopup extends PopupWindow implements EventListener {
    private Activity activity;
    private View rootView;
    private View contentLayout, loadingLayout, retryLayout;
    private TextView titleView, durationView, networkStatusView;
    private RecyclerView recyclerView;
    private ImageView downloadButton, playButton;
    private ViewGroup advertContainer;
    private LottieAnimationView loadingAnimation;
    private MultiTypeAdapter adapter;
    /**
     * Registered in setupList for view type 9 and switched in and out of select mode by the two
     * tab states.
     */
    private VideoInfoAdapter videoInfoAdapter = new VideoInfoAdapter();
    /**
     * Holds the items from setVideoList and is passed to the MultiTypeAdapter, so the list shows
     * whatever was set here last.
     */
    private ItemDiffCallback videoDataList = new ItemDiffCallback();
    private MainActivity appContext;
    private Animation slideUpAnimation;
    private VideoItem currentVideo;
    /**
     * Posted on rootView by showAtAnchor and removed by states 11 and 12 and by hidePopup; if it
     * runs, the popup switches to the retry state.
     */
    private Runnable timeoutRunnable=()-> showTimeout();

    public VideoInfoPopup(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_video_info, null);
        // The context must be an Activity or this cast throws; it is used later for the navigation
        // bar and full-screen checks.
        activity = (Activity) context;
        contentLayout = rootView.findViewById(R.id.content_layout);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        retryLayout = rootView.findViewById(R.id.retry_layout);

        titleView = contentLayout.findViewById(R.id.tv_title);
        durationView = contentLayout.findViewById(R.id.ll_duration);
        networkStatusView = contentLayout.findViewById(R.id.ll_download_net_states);
        recyclerView = contentLayout.findViewById(R.id.recycler_view_list);
        downloadButton = contentLayout.findViewById(R.id.btn_download);
        playButton = contentLayout.findViewById(R.id.btn_play);

        downloadButton.setOnClickListener(v->onDownloadClicked(v));
        playButton.setOnClickListener(v->onPlayClicked(v));

        advertContainer = rootView.findViewById(R.id.advert_container);
        loadingAnimation = loadingLayout.findViewById(R.id.loading_animation);

        TextView errorDesc = retryLayout.findViewById(R.id.error_tips);
        Button retryButton = retryLayout.findViewById(R.id.back);

        rootView.findViewById(R.id.popup_out).setOnClickListener(v->onCloseClicked(v));

        setContentView(rootView);

        setOutsideTouchable(true);
        setWidth(ScreenUtils.getScreenWidth(context));
        setHeight(ScreenUtils.getScreenHeight(context));
        // Strings, the list's layout manager and the slide-up animation use this MainActivity
        // instance, not the context passed in.
        appContext = (MainActivity) MainActivity.getInstance();
        slideUpAnimation = AnimationUtils.loadAnimation(appContext, R.anim.slide_up_enter);

        errorDesc.setText(getString(R.string.video_info_error_1));
        retryButton.setText(getString(R.string.video_info_error_back));
        retryButton.setOnClickListener(v->onBackClicked(v));
    }

    private void showTimeout(){
        setViewState(12);
    }

    private void onDownloadClicked(View v){
        setViewState(14);
    }

    private void onPlayClicked(View v){
        setViewState(13);
    }

    private void onCloseClicked(View v){
        hidePopup();
    }

    private void onBackClicked(View v){
        dismiss();
    }

    private String getString(int id){
        return ResourceStrings.getString(appContext,id);
    }

    /**
     * Runs only from state 11. View type 9 maps to videoInfoAdapter, which matches the type
     * setVideoList gives each item. refreshState needs adapter, so it has to come after adapter is
     * created here.
     */
    private void setupList() {
        Map<Integer, SiteAdapterBase> typeAdapters = new HashMap<>();
        typeAdapters.put(9, videoInfoAdapter);

        adapter = new MultiTypeAdapter(typeAdapters, videoDataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        recyclerView.setAdapter(adapter);

        refreshState();
        updateListHeight();
        videoInfoAdapter.enableSelectMode();
        // The list always starts on the download tab.
        setViewState( 14);
    }

    private void updateListHeight() {
        // Each row gets 51 dp, so the list is as tall as its rows: if dp2px gives 153 px, four
        // items make 612 px. An empty list gets height 0.
        int height = ScreenUtils.dp2px(appContext, 51) * adapter.getItemCount();
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = height;
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.requestLayout();
    }

    public void showAtAnchor(View anchor) {
        // Every showing starts on the loading panel and hides the retry and content panels left
        // from an earlier showing.
        loadingLayout.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);

        AnimationHelper.play(loadingAnimation, "video_info", true);

        rootView.startAnimation(slideUpAnimation);
        // Clipping is off so the popup can reach under the system bars, and the bottom padding
        // keeps the main layout above the navigation bar. An exception from the padding step is
        // printed and the popup is still shown.
        setClippingEnabled(false);
        if (DeviceUtils.hasNavigationBar(activity)) {
            try {
                rootView.findViewById(R.id.ll_main).setPadding(0, 0, 0, DeviceUtils.getNavigationBarHeight());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Placed at the top and moved down by the status bar height, unless the activity is full
        // screen.
        showAtLocation(anchor, Gravity.TOP, 0, DeviceUtils.isFullScreen(activity) ? 0 : DeviceUtils.getStatusBarHeight());

        // State 10 changes the ad container only when DOWNLOAD_INFO returns an ad view.
        if (FeatureSwitch.DOWNLOAD_INFO.isEnabled()) {
            setViewState( 10);
        }

        // If neither state 11 nor state 12 arrives within 11 s, timeoutRunnable switches the popup
        // to the retry panel.
        rootView.postDelayed(timeoutRunnable,11000);
    }

    public void refreshState() {
        // Any network other than Wi-Fi shows the localized network_status_text instead of "WIFI".
        String networkType = NetworkUtils.isWifi(appContext) ? "WIFI" : getString( R.string.network_status_text);
        networkStatusView.setText(networkType);

        // With no current video, the title and duration keep their earlier text; the duration also
        // stays unchanged when the video has none.
        if (currentVideo != null) {
            titleView.setText(currentVideo.getTitle());
            if (currentVideo.getDuration() != null) {
                durationView.setText(WebUtils.formatSeconds(currentVideo.getDuration()));
            }
        }

        // Needs adapter, which exists only after setupList has run.
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlike dismissPopup alone, this also cancels the pending timeout, while the view is still
     * attached and can remove it.
     */
    public void hidePopup() {
        rootView.removeCallbacks(timeoutRunnable);
        dismissPopup();
    }

    private void showAddTip() {
        ToastUtils.showShort(appContext, getString(R.string.Download_Add_Tip));
    }

    private void dismissPopup() {
        // Sends the activity a fresh Message with default fields before the popup is dismissed.
        Message message = Message.obtain();
        appContext.sendMessage(message);

        dismiss();

        FeatureSwitch feature = FeatureSwitch.DOWNLOAD_INFO;
        // DOWNLOAD_INFO is hidden only if it reports that it is showing. The ad views are cleared
        // so that the next showing starts with an empty container.
        if (feature.isShowing()) {
            feature.hide();
        }

        if (this.advertContainer != null) {
            this.advertContainer.removeAllViews();
        }
    }

    public void setViewState(int state) {
        // Any value other than 10 to 14 does nothing.
        if (state == 10) {
            View panel = FeatureSwitch.DOWNLOAD_INFO.getAdView();
            if (panel != null) {
                advertContainer.removeAllViews();
                advertContainer.addView(panel);
                advertContainer.setVisibility(View.VISIBLE);
            }
        } else if (state == 11) {
            // States 11 and 12 both cancel the timeout and stop the loading animation, and only 11
            // builds the list, which it does again each time it arrives.
            rootView.removeCallbacks(timeoutRunnable);
            contentLayout.setVisibility(View.VISIBLE);
            retryLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);

            loadingAnimation.cancelAnimation();
            setupList();
        } else if (state == 12) {
            rootView.removeCallbacks(timeoutRunnable);
            contentLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);

            loadingAnimation.cancelAnimation();
        } else if (state == 14) {
            downloadButton.setImageResource(R.drawable.video_info_btn_download_checked);
            playButton.setImageResource(R.drawable.video_info_btn_play_normal);
            downloadButton.setBackgroundResource(R.color.video_info_tab_checked);
            playButton.setBackgroundResource(R.color.video_info_tab_normal);

            videoInfoAdapter.enableSelectMode();
            adapter.notifyDataSetChanged();
        } else if (state == 13) {
            downloadButton.setImageResource(R.drawable.video_info_btn_download_normal);
            playButton.setImageResource(R.drawable.video_info_btn_play_checked);
            downloadButton.setBackgroundResource(R.color.video_info_tab_normal);
            playButton.setBackgroundResource(R.color.video_info_tab_checked);

            videoInfoAdapter.disableSelectMode();
            adapter.notifyDataSetChanged();

            // Only the play tab logs an event; selecting the download tab logs nothing.
            Analytics.logEvent(appContext, "func", "click", "tab_play");
        }
    }

    public void playVideo(VideoItem videoItem) {
        Analytics.logEvent(appContext, "func", "click", "tab_play_btn");
        Uri uri = Uri.parse(videoItem.getUrl());
        Intent intent = new Intent(appContext, ActivityClassRegistry.getPlayerClass());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "video/*");
        intent.putExtra("from", 1);
        ActivityLauncher.launch(appContext, intent);

        // The popup closes after the player is launched.
        hidePopup();
    }

    public void downloadVideo(VideoItem videoItem) {
        // A direct download builds its DownloadItem here, using the URL's hashCode as its id so
        // that the same URL always gives the same id. Other videos go to startVideoDownload.
        if (videoItem.isDirectDownload()) {
            DownloadItem item = new DownloadItem();
            item.setId(videoItem.getUrl().hashCode());
            item.setName(videoItem.getName());
            item.setThumbnail(videoItem.getThumbnail());
            item.setUrl(videoItem.getUrl());
            item.setTitle(videoItem.getTitle());
            item.setFormat(videoItem.getFormat());
            item.setTotalSize(videoItem.getSize());
            item.setSource(videoItem.getSource());
            item.getExtras().putAll(videoItem.getHeaders());

            MainActivity app = (MainActivity) MainActivity.getInstance();
            SiteStatusTaskMark taskState = app.getTaskMarkRegistry().getSiteStatusTaskMark(item.getKey());

            // A status code of 0 starts the download by id at once; any other code passes the item
            // and its status to requestSaveVideoItems.
            if (taskState.getCode() == 0) {
                app.getDownloadController().startDownload(item.getId(), new BusinessInfo());
            } else {
                app.getVideoTaskDispatcher().requestSaveVideoItems(app, taskState, item);
            }
        } else {
            appContext.startVideoDownload(videoItem, new BusinessInfo());
        }

        // Every download path logs the same event, shows the added tip and closes the popup.
        Analytics.logEvent(appContext, "func", "click", "trick_download");
        showAddTip();
        hidePopup();
    }

    @Override
    public void onResult(BaseTaskMark task, TaskResult state, Object data) {
        // Only a VideoSizeTaskMark with code 0 refreshes the view; other results are ignored.
        if (task instanceof VideoSizeTaskMark && task.getCode() == 0) {
            refreshState();
        }
    }

    public void setVideoList(ArrayList<VideoItem> videoList) {
        // Each video gets view type 9, so setupList's adapter map sends it to videoInfoAdapter. An
        // empty list leaves currentVideo null.
        ArrayList<ListItem> items = new ArrayList<>();

        // The first video of each list becomes currentVideo, so a reused popup shows the new page.
        currentVideo = null;
        for (VideoItem videoItem : videoList) {
            if (currentVideo == null) {
                currentVideo = videoItem;
            }
            items.add(new ListItem(9, videoItem));
        }

        videoDataList.setItems(items);
    }
}
