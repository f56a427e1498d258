/*
 * Hosts a browser screen. The navigation bar, search field, web view and download view are built
 * in code and swapped into the inflated layout, and a VideoPresenter handles searches and page
 * events. Messages arrive in handleMessage, which updates page state and toolbar mode, forwards
 * each message to the presenter on the main thread, then acts on popup, favorite, load and
 * delayed-script messages. The presenter calls back through the VideoView methods to show
 * progress, the download button, the source popup and parse errors.
 */
package superb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.fosteerr.superb.browser.R;

import java.util.ArrayList;

public class VideoWebFragment extends BaseFragment<MainActivity> implements EventListener, VideoView {

    /**
     * Static, so the download tutorial is shown at most once per process across every instance of
     * this fragment.
     */
    private static boolean tutorialShown = false;

    private TutorialHelper tutorialHelper = new TutorialHelper();

    private NavigationBar toolbar;
    private SearchEditText searchEdit;
    private ProgressBar progressBar;
    private VideoWebView webView;

    private VideoPresenter presenter;
    private View checkButton;
    private LottieAnimationView floatingIndicator;
    private VideoInfoPopup videoInfoDialog;
    private View bottomView;
    /**
     * Starting URL from the arguments; later page loads never change it, and favorites are
     * compared against it.
     */
    private String url;
    private String searchKey;
    /**
     * True between a page-finished message and the next page start, unless the starting url is
     * already a favorite.
     */
    private boolean pageFinished;
    private VideoItem selectedVideo;

    /**
     * Both values go into the arguments bundle and are read back by readArguments during
     * onCreateView.
     */
    public static VideoWebFragment newInstance(String query, String url) {
        VideoWebFragment fragment = new VideoWebFragment();

        Bundle args = new Bundle();
        args.putString("URL_KEY", url);
        args.putString("SEARCH_KEY", query);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_video_web, container, false);

        toolbar = new NavigationBar(getActivity(), 2);
        ViewBinder.replaceView(rootView.findViewById(R.id.rl_bottom), toolbar);

        searchEdit = new SearchEditText(getActivity());
        searchEdit.setId(R.id.et_search);
        searchEdit.setSingleLine(true);
        searchEdit.setTextColor(activity.getResources().getColor(R.color.common_input_color));
        searchEdit.setHintTextColor(activity.getResources().getColor(R.color.common_input_hint_color));
        searchEdit.setTextSize(12f);
        searchEdit.setBackgroundResource(R.drawable.b1_selector_common_edittext_bg);
        searchEdit.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.b1_icon_search), null, null, null);
        searchEdit.setCompoundDrawablePadding(ScreenUtils.dp2px(activity, 8));
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEdit.setHint(ResourceStrings.getString(getContext(), R.string.search_hint));
        searchEdit.setPadding(
                ScreenUtils.dp2px(activity, 15),
                ScreenUtils.dp2px(activity, 8),
                ScreenUtils.dp2px(activity, 10),
                ScreenUtils.dp2px(activity, 8));
        ViewBinder.replaceView(rootView.findViewById(R.id.et_search), searchEdit);

        progressBar = rootView.findViewById(R.id.pb_load);

        webView = new VideoWebView(getActivity());
        webView.setId(R.id.web_page);
        // setup runs before the view enters the layout, so the web view is configured before init
        // loads the first page.
        webView.setup();
        ViewBinder.replaceView(rootView.findViewById(R.id.web_page), webView);

        View back = rootView.findViewById(R.id.ib_back);
        checkButton = rootView.findViewById(R.id.btn_check);

        bottomView = rootView.findViewById(R.id.fragment_bottom_view);

        floatingIndicator = rootView.findViewById(R.id.btn_floating_indicate);
        floatingIndicator.d(100);

        back.setOnClickListener(v -> onBackClick(v));

        checkButton.setOnClickListener(this::onCheckClick);

        searchEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        // init must come after the web view and search field exist, because the first load writes
        // to the search field and loads into the web view.
        init();

        DownloadFloatView downloadFloatView = new DownloadFloatView(getActivity());
        downloadFloatView.setId(R.id.download_floating);
        ViewBinder.replaceView(rootView.findViewById(R.id.download_floating), downloadFloatView);

        // When the activity reports it is not measured, the download float view and download
        // button are hidden; setCanDownload checks the same flag before showing the check button.
        if (!activity.isMeasured()) {
            downloadFloatView.setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.dld_btn).setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * A rate dialog shown here consumes the click, so the fragment stays in place.
     */
    private void onBackClick(View view) {
        if(showRateDialogIfNeeded()){
            return;
        }

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Finishes the activity only when the back stack is empty and the host is a
        // GameBoxActivity; otherwise the back stack is popped.
        if (fragmentManager.getBackStackEntryCount() == 0 && (getActivity() instanceof GameBoxActivity)) {
            getActivity().finish();
        } else {
            fragmentManager.popBackStack();
        }
    }

    private void onCheckClick(View view) {
        tutorialHelper.show(getActivity());
        presenter.startDownload(webView.getUrl());
    }

    /**
     * Searches on the Go action or on the key-up of Enter; key-down is ignored, so one press does
     * not search twice. It always returns true, so the event is consumed even when the query is
     * empty.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO
                || (event != null
                    && event.getAction() == KeyEvent.ACTION_UP
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            hideKeyboard();
            String searchKey = searchEdit.getQueryText();
            if (!ResourceStrings.isEmpty(searchKey)) {
                Message message = Message.obtain();
                message.what = R.id.msg_video_web_edit_action;
                message.obj = searchKey;

                String webUrl = webView.getUrl();
                presenter.handleMessage(message, webUrl);
            }
        }
        return true;
    }

    /**
     * The presenter must exist before the first page loads, because a non-empty query is sent to
     * it.
     */
    private void init() {
        createPresenter();
        readArguments();
        loadInitialPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (toolbar != null && toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setMode(3);
        }
    }

    private void readArguments() {
        if (getArguments() != null) {
            url = getArguments().getString("URL_KEY");
            searchKey = getArguments().getString("SEARCH_KEY");
        }
    }

    private void loadInitialPage() {
        loadUrlOrSearch(searchKey, url);
        hideKeyboard();
    }

    /**
     * Picks what to load, in order: a non-empty query goes to the presenter as an edit-action
     * message, as if typed in the search field; otherwise a non-empty url is shown and loaded;
     * otherwise the bundled 404 page loads. Example: query empty and url set loads that url.
     */
    private void loadUrlOrSearch(String query, String url) {
        if (!ResourceStrings.isEmpty(query)) {
            Message message = Message.obtain();
            message.what = R.id.msg_video_web_edit_action;
            message.obj = query;
            presenter.handleMessage(message, webView.getUrl());
        } else if (!ResourceStrings.isEmpty(url)) {
            // This puts the url field, not the parameter, in the search box; setEditText on the
            // next line then overwrites the box with the parameter, because its title is empty.
            searchEdit.setQuery(this.url);
            setEditText("", url);
        } else {
            setEditText("", "file:///android_asset/web/error/404.htm");
        }
    }

    private void createPresenter() {
        presenter = new VideoPresenter(activity, this);
    }

    /**
     * Tutorial messages return early. Every other message updates page state, is passed to the
     * presenter and then reaches the action checks below.
     */
    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.msg_tutorial_download) {
            if (!tutorialShown) {
                tutorialHelper.showTutorial(getActivity(), checkButton);
                tutorialShown = true;
            }
            return;
        }

        // A new page start scrolls the container to the top and clears pageFinished, so timer
        // ticks skip the favorite check until this page finishes.
        if (message.what == R.id.msg_web_page_on_started) {
            View rootView = getView();
            if (rootView != null) {
                NestedScrollView scroller = rootView.findViewById(R.id.nested_scroll_view);
                if (scroller != null) {
                    scroller.fullScroll(View.FOCUS_UP);
                }
            }

            pageFinished = false;
            toolbar.setMode(1);
        } else if (message.what == R.id.msg_web_page_on_finished) {
            // The favorite check compares against the url field, not the page now shown; a match
            // clears pageFinished again and sets toolbar mode 0.
            pageFinished = true;
            for (SiteItem site : activity.getPlayerStore().getFavorites()) {
                if (site.getUrl().equals(url)) {
                    pageFinished = false;
                    toolbar.setMode(0);
                }
            }
        }

        // Forwarded only on the main thread and while the web view exists, because
        // forwardToPresenter reads the web view's current URL. An exception from the presenter is
        // caught and printed, so the handling below still runs.
        try {
            if (webView != null && Looper.getMainLooper().equals(Looper.myLooper())) {
                forwardToPresenter(message);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Moves an open popup to state 10 only when the loaded scene matches the download-info
        // switch key.
        if (message.what == R.id.poster_msg_ad_common_scene_loaded
                && videoInfoDialog != null
                && FeatureSwitch.DOWNLOAD_INFO.getKey().equals(message.obj)) {
            videoInfoDialog.setViewState(10);
        }

        if (message.what == R.id.msg_video_bottom_toolbar_collect) {
            collectCurrentPage();
        }

        // Link overrides and show-page requests load the URL string in the message with an empty
        // query.
        if (message.what == R.id.msg_web_page_should_override_url_loading || message.what == R.id.msg_show_web_page) {
            loadUrlOrSearch("", (String) message.obj);
        }

        // Sent by executeJavascriptDelayed 3000 ms after the script arrives.
        if (message.what == R.id.msg_execute_javascript_delay) {
            webView.runJavascript((String) message.obj);
        }

        if (message.what == R.id.msg_video_info_download) {
            videoInfoDialog.downloadVideo((VideoItem)message.obj);
        } else if (message.what == R.id.msg_video_info_play) {
            videoInfoDialog.playVideo((VideoItem)message.obj);
        }
    }

    private void hideKeyboard() {
        KeyboardHelper.hideKeyboard(activity, searchEdit);
    }

    private void forwardToPresenter(Message message) {
        String webUrl = webView.getUrl();
        presenter.handleMessage(message, webUrl);
    }

    /**
     * Order of handling: close the tutorial, hide the info popup, go back in web history, then
     * offer the rate dialog. Returns true when one of these took the press.
     */
    @Override
    public boolean onBackPressed() {
        if (tutorialHelper.dismissIfShowing()) {
            return true;
        }

        if (videoInfoDialog != null
                && videoInfoDialog.isShowing()) {
            videoInfoDialog.hidePopup();
            return true;
        }

        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return showRateDialogIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }

        // Cancels the pending timer message that onTimerTick re-posts every 5 seconds.
        removeMessages(R.id.msg_web_page_url_times_up);
        if(presenter!=null) {
            presenter.onStarted();
            presenter = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DeviceUtils.setStatusBarMode(getActivity(), 0);
        DeviceUtils.applyWindowInsets(view);
        if (DeviceUtils.isDarkStatusBar()) {
            DeviceUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.colorPrimary));
        }

        // An intent link is loaded only when its scheme is exactly lowercase https, and the data
        // is cleared first so this intent does not load the same link again. Without data, the url
        // extra is tried, then direct_url, and it loads only if it passes isWebUrl.
        Intent intent = getActivity().getIntent();

        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                if ("https".equals(uri.getScheme())) {
                    intent.setData(null);
                    loadUrlOrSearch("", uri.toString());
                }
            } else {
                String url = intent.getStringExtra(IntentKeys.URL_EXTRA);
                if (TextUtils.isEmpty(url)) {
                    url = intent.getStringExtra("direct_url");
                }
                if (!TextUtils.isEmpty(url) && isWebUrl(url)) {
                    loadUrlOrSearch("", url);
                }
            }
        }
    }

    /**
     * Accepts a URL with no scheme, or with http or https in any letter case; a file scheme, for
     * example, returns false.
     */
    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url.trim()).getScheme();
        return scheme == null
                || "http".equalsIgnoreCase(scheme)
                || "https".equalsIgnoreCase(scheme);
    }

    /**
     * The script is queued as a message to this fragment and later run by handleMessage through
     * the web view.
     */
    @Override
    public void executeJavascriptDelayed(String javascript) {
        Message message = Message.obtain();
        message.what = R.id.msg_execute_javascript_delay;
        message.obj = javascript;
        sendMessageDelayed(message, 3000);
    }

    @Override
    public void onDownloadStatusChanged() {
        if (toolbar != null && toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setMode(3);
        }
    }

    /**
     * While loading, the bar shows at 10 and the toolbar hides. When loading ends, the bar goes
     * invisible, keeping its layout space, and the toolbar shows again.
     */
    @Override
    public void setLoadingState(boolean visible) {
        if(progressBar!=null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            progressBar.setProgress(10);
        }
        toolbar.setShown(!visible);
    }

    /**
     * The check button and its animation appear, and the tutorial event is tracked, only when the
     * activity is measured and download is true. In every other case the animation stops, the
     * static icon is set and the button is hidden.
     */
    @Override
    public void setCanDownload(boolean download) {
        if (activity.isMeasured() && download) {
            checkButton.setVisibility(View.VISIBLE);
            AnimationHelper.play(floatingIndicator, "download", true);
            activity.getTutorialDownloadHandler().trackEvent("tutorial_download");
        } else {
            floatingIndicator.cancelAnimation();
            floatingIndicator.setImageResource(R.drawable.b1_btn_floating_download);
            checkButton.setVisibility(View.GONE);
        }
    }

    /**
     * Progress below 10 is raised to 10, the value setLoadingState starts from; for example, 3
     * shows 10 and 60 shows 60. Each update also refreshes the toolbar's back and forward buttons
     * from web history.
     */
    @Override
    public void setProgress(int newProgress) {
        if(progressBar!=null) {
            progressBar.setProgress(Math.max(newProgress,10));
        }
        if(toolbar!=null){
            if(webView!=null) {
                toolbar.setForwardEnabled(webView.canGoForward());
                toolbar.setBackEnabled(webView.canGoBack());
            }
        }
    }

    /**
     * Steps back in web history when it can; otherwise it leaves the fragment as onBackClick does,
     * but without the rate dialog.
     */
    @Override
    public void goBack() {
        if(webView.canGoBack()){
          webView.goBack();
        }else{
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() == 0 && (getActivity() instanceof GameBoxActivity)) {
                getActivity().finish();
            } else {
                fragmentManager.popBackStack();
            }
        }
    }

    @Override
    public void goForward() {
        webView.goForward();
    }

    @Override
    public void refresh() {
        webView.reload();
    }

    /**
     * Returns early when the page URL is empty, when getActivity() is null, or when the url field is empty.
     * It also stops, with a toast, if the url field is already a favorite.
     */
    public void collectCurrentPage() {
        if (ResourceStrings.isEmpty(webView.getUrl())) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // When a matching site exists with a different URL, the new item takes that site's icon,
        // timestamp and sort index, and an icon is created and saved for it. Otherwise it keeps
        // only the title, URL and current time.
        SiteItem site = VideoPresenter.findMatchingSite(webView.getUrl());
        SiteItem collectSite;
        if (site == null || site.getUrl().equals(webView.getUrl())) {
            collectSite = new SiteItem();
            collectSite.setTimestamp(System.currentTimeMillis());
            collectSite.setTitle(webView.getTitle());
            collectSite.setUrl(webView.getUrl());
        } else {
            collectSite = new SiteItem();
            collectSite.setTimestamp(System.currentTimeMillis());
            collectSite.setTitle(webView.getTitle());
            collectSite.setUrl(webView.getUrl());

            collectSite.setIconUrl(site.getIconUrl());
            collectSite.setTimestamp(site.getTimestamp());
            collectSite.setSortIndex(site.getSortIndex());
            IconTarget target = collectSite.getIconTarget();
            String path = IconCreator.create(AppContext2.getInstance(), target,
                    "media_icon", R.array.icon_app_list);
            IconStore.save(collectSite.getIconTarget(), path);
        }

        // The duplicate check uses the starting url field, not the page URL stored in collectSite.
        for (SiteItem favorite : activity.getPlayerStore().getFavorites()) {
            if (favorite.getUrl().equals(url)) {
                ToastUtils.showShort(activity, ResourceStrings.getString(activity, R.string.favorites_web_already_add_option));
                return;
            }
        }

        IconTarget target = collectSite.getIconTarget();
        String picPath = IconCreator.create(AppContext2.getInstance(), target,
                "media_icon", R.array.icon_app_list);

        new AddFavoriteDialog(getActivity(), collectSite.getTitle(), collectSite.getUrl(), picPath, this).show();
    }

    /**
     * Re-posts itself every 5 seconds, first removing any queued copy so only one is pending.
     * After a finished page it repeats the favorite check from handleMessage. A match clears
     * pageFinished, so later ticks skip the check until the next page finishes.
     */
    @Override
    public void onTimerTick(int what) {
        if (what == R.id.msg_web_page_url_times_up) {
            removeMessages(what);
            sendEmptyMessageDelayed(what, 5 * 1000);
            if(pageFinished){
                for (SiteItem site : activity.getPlayerStore().getFavorites()) {
                    if (site.getUrl().equals(url)) {
                        pageFinished = false;
                        toolbar.setMode(0);
                    }
                }
            }
        }
    }

    /**
     * The box shows the title when one is given, else the URL. The URL loads only when it is
     * non-empty.
     */
    @Override
    public void setEditText(String title, String url) {
        if (!ResourceStrings.isEmpty(title)) {
            searchEdit.setQuery(title);
        }else{
            searchEdit.setQuery(url);
        }
        if (!ResourceStrings.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * The first call creates the popup and anchors it to the bottom view; later calls reuse it and
     * only refresh its list. Both paths end in state 11.
     */
    @Override
    public void showSources(ArrayList<VideoItem> videoList) {
        Analytics.logEvent(activity, "func", "show", "video_info_dialog");

        if (videoInfoDialog != null) {
            videoInfoDialog.setVideoList(videoList);
            videoInfoDialog.setViewState(11);
        } else {
            videoInfoDialog = new VideoInfoPopup(getActivity());
            videoInfoDialog.setVideoList(videoList);
            videoInfoDialog.showAtAnchor(bottomView);
            videoInfoDialog.setViewState(11);
        }
    }

    @Override
    public void prepareDownload() {
        if (videoInfoDialog == null) {
            videoInfoDialog = new VideoInfoPopup(getActivity());
        }

        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow returns true only if it actually hid a keyboard, and that picks
        // the delayed path.
        boolean hidden = imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),0);

        // Wait for the keyboard to close before anchoring the popup
        if (hidden) {
            // new Handler() binds to the calling thread's looper, so this must run on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(() -> showVideoDialogNow(), 300);
        } else {
            videoInfoDialog.showAtAnchor(bottomView);
        }
    }

    private void showVideoDialogNow() {
        if (videoInfoDialog != null) {
            videoInfoDialog.showAtAnchor(bottomView);
        }
    }

    @Override
    public void showParseError() {
        // Does nothing unless a popup exists, so a parse error before any prepareDownload or
        // showSources shows nothing.
        if (videoInfoDialog != null) {
            videoInfoDialog.setViewState(12);
        }
    }

    @Override
    public VideoItem getCurrentVideo() {
        return selectedVideo;
    }

    @Override
    public void setCurrentVideo(VideoItem video) {
        this.selectedVideo = video;
    }

    @Override
    public void showJsDownloadReady() {
        if (checkButton == null) {
            return;
        }

        TranslateAnimation animation = new TranslateAnimation(0, 16, 0, 0);
        animation.setInterpolator(new CycleInterpolator(3));
        animation.setDuration(600);
        checkButton.startAnimation(animation);
    }

    /**
     * Handles only plain task marks. Code 2 sets toolbar mode 1 with a failure toast. Code 0 asks
     * the activity to refresh video sites, sets mode 0 and shows a success toast. Other codes are
     * ignored.
     */
    @Override
    public void onResult(BaseTaskMark mark, TaskResult result, Object object) {
        if (mark instanceof PlainTaskMark) {
            int code = mark.getCode();
            switch (code) {
                case 2:
                    toolbar.setMode(1);
                    ToastUtils.showShort(activity, ResourceStrings.getString(activity, R.string.common_failed));
                    break;
                case 0:
                    activity.sendMessage(R.id.msg_flush_video_site);
                    toolbar.setMode(0);
                    ToastUtils.showShort(activity, ResourceStrings.getString(activity, R.string.common_success));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the rate dialog only when the weighted placement exists and is enabled, the rule
     * allows it and is within its window, and settings mark no rate request as alive. Returns true
     * only after showing it.
     */
    private boolean showRateDialogIfNeeded(){
        WeightedAdPlacement placement = FeatureSwitch.FUNC_RATE.getPlacement().getWeighted();
        if (placement == null) {
            return false;
        }

        if(!placement.isEnabled()){
            return false;
        }

        RateRule rule = (RateRule) FeatureSwitch.FUNC_RATE.getPlacement().getRule();
        if (!rule.canShow(placement)) {
            return false;
        }

        if(!rule.isWithinWindow(placement)){
            return false;
        }

        if(SettingsKey.getInstance().getBoolean("MAIN_UI_RATE_REQUEST_ALIVE",false)){
            return false;
        }

        RateDialog fragment = new RateDialog();
        fragment.show(getParentFragmentManager(),"RateFragment");
        return true;
    }
}
