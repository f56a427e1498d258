/*
 * Drives a web video page from its message stream. Page start, progress and finish messages reset
 * or fill per-page state. Once progress passes 80, the page url is matched by host against the
 * stored site list to pick a video source and an ad source and to enable downloading. Download
 * taps go through startDownload, which either schedules a source dialog for a video already found
 * or runs the site's script path after a wifi check. Script and parse results come back through
 * onResult or handleMessage, and a one-time play report is sent on a times-up message arriving
 * more than 20 seconds after page start.
 */
package superb;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import com.fosteerr.superb.browser.R;

import java.util.ArrayList;
import java.util.List;

public class VideoPresenter extends DefaultListener {

    /**
     * 是否还没有加载成功
     */
    private boolean pendingLoad = false;
    /**
     * 是否已经上报过 上报一次后，就不再上报了
     */
    private boolean playReported = false;
    /**
     * Url of the page whose sources are bound; it is empty while a load is pending and set from
     * webUrl once progress passes 80.
     */
    private String pageUrl;
    /**
     * Url used for downloads, which startDownload prefers over a different tapped url. It is set
     * at bind time and replaced by the script-ready message.
     */
    private String downloadUrl;
    /**
     * True from the finished message until the next start; a toolbar refresh is honoured only
     * while it is true.
     */
    private boolean pageFinished;
    private VideoView view;
    /**
     * First "video" source with classify 0 of the matched site. It is not cleared when a later
     * page matches no site.
     */
    private VideoSource videoSource;
    /**
     * First "ad" source with classify 1; its url is resumed on ad-replace success and rechecked on
     * times-up.
     */
    private VideoSource adSource;
    /**
     * Site matched to the current page. It is null from page start until binding, and also when no
     * stored site shares the page's host key.
     */
    private SiteItem currentSite;
    /**
     * Time of the last page start, which reportWebPlay uses to measure the seconds spent on the
     * page.
     */
    private long startTime;

    public VideoPresenter(AppContext2 context, PresenterContract contract) {
        super(context, contract);
        // The contract object must also implement VideoView; otherwise this cast throws.
        view = (VideoView)contract;
    }

    /**
     * Does nothing without a matched site. With a current video, it loads the download-info switch
     * if needed, logs the click and schedules the source dialog 5000 ms later. With a type-0 video
     * source, it goes through the wifi check; otherwise it shows the empty toast. Any exception is
     * printed and swallowed.
     */
    public void startDownload(String url) {
        if (ResourceStrings.isEmpty(url)) return;
        // Example: tapping "a" while downloadUrl is "b" gives url "b"; an empty downloadUrl keeps
        // the tapped url.
        if (TextUtils.isEmpty(downloadUrl) == false && url.equals(downloadUrl) == false) {
            url = downloadUrl;
        }
        try {
            if (hasSite()) {
                if (view.getCurrentVideo() != null) {
                    FeatureSwitch switchInfo = FeatureSwitch.DOWNLOAD_INFO;
                    if (switchInfo.isLoaded() == false) {
                        switchInfo.load();
                    }
                    Analytics.logEvent(context, "func", "click", "trick_download_btn_" + currentSite.getKey());
                    view.prepareDownload();
                    // handleMessage shows the dialog for this delayed message only if a current
                    // video still exists by then.
                    context.sendMessageDelayed(R.id.msg_wait_for_download_dialog_content_show, 5000L);

                } else if (videoSource != null && videoSource.getType() == 0) {
                    showWifiWarning(url, videoSource.getUrl());
                } else {
                    ToastUtils.showShort(context, ResourceStrings.getString(context, R.string.chk_empty));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SiteItem findMatchingSite(String url) {
        if (TextUtils.isEmpty(url)) return null;
        // 解析域名
        Uri uri = Uri.parse(url);
        if (uri == null) return null;
        String pageHost = uri.getAuthority();
        if (TextUtils.isEmpty(pageHost)) return null;
        pageHost = extractHostKey(pageHost);
        SiteItem result = null;
        for (SiteItem site : ((MainActivity) MainActivity.getInstance()).getPlayerStore().getSites()) {
            String siteHost = Uri.parse(site.getUrl()).getAuthority();
            if (siteHost != null && TextUtils.isEmpty(siteHost) == false && pageHost.equals(extractHostKey(siteHost))) {
                result = site;
            }
        }
        return result;
    }

    private static String extractHostKey(String siteHost) {
        if (TextUtils.isEmpty(siteHost)) return "";
        String host = siteHost;
        String[] segments = siteHost.split("\\.");
        if (segments.length == 3) {
            host = segments[1];
        } else if (segments.length == 2) {
            host = segments[0];
        }
        return host.trim().toLowerCase();
    }

    /**
     * Clears only the page url and finished flag; the started message in handleMessage does the
     * full per-page reset.
     */
    @Override
    public void onStarted() {
        super.onStarted();
        this.pageUrl = "";
        this.pageFinished = false;
    }

    /**
     * Only the listed statuses are handled; other statuses are ignored. A JavaScript task shows
     * its script only when it finished with status 0 and was asked to run when loaded.
     */
    @Override
    public void onResult(BaseTaskMark mark, TaskResult result, Object data) {
        // For video info results, status 0 shows the items stored for that mark, or the empty
        // toast when there are none; status 2 always shows the empty toast.
        if (mark instanceof VideoInfoTaskMark) {
            int actionStatus = mark.getStatus();
            switch (actionStatus) {
                case 0:
                    ArrayList<VideoItem> videoItems = context.getSessionStore().getVideoItems(mark);
                    if (videoItems.size() > 0) {
                        view.showSources(videoItems);
                    } else {
                        ToastUtils.showShort(context, ResourceStrings.getString(context, R.string.chk_empty));
                    }
                    break;
                case 2:
                    ToastUtils.showShort(context, ResourceStrings.getString(context, R.string.chk_empty));
                    break;
            }
        } else if (mark instanceof DownloadJavascriptTaskMark) {
            DownloadJavascriptTaskMark javascriptTask = (DownloadJavascriptTaskMark)mark;
            int actionStatus = mark.getStatus();
            switch (actionStatus) {
                case 0:
                    // downloadNow and startIfPending set this flag before requesting the script,
                    // so scripts requested by those paths run on arrival.
                    if (javascriptTask.isRunWhenLoaded()) {
                        String javascript = context.getGameBoxes().getDownloadUrl(javascriptTask.getKey());
                        view.executeJavascriptDelayed(javascript);
                    }
                    break;
            }
        }
    }

    /**
     * 接收消息事件
     *
     * @param msg 消息
     */
    public void handleMessage(Message msg, String webUrl) {
        // Every download status and action id is forwarded as a single onDownloadStatusChanged
        // call.
        if (msg.what == R.id.msg_video_download_status_start
                || msg.what == R.id.msg_video_download_status_complete
                || msg.what == R.id.msg_video_download_status_fail
                || msg.what == R.id.msg_video_download_status_pause
                || msg.what == R.id.msg_video_download_status_cancel
                || msg.what == R.id.msg_video_download_status_retry
                || msg.what == R.id.msg_video_download_status_later
                || msg.what == R.id.msg_video_download_status_need_sdcard
                || msg.what == R.id.msg_action_video_download_delete
                || msg.what == R.id.msg_action_video_download_service_over
                || msg.what == R.id.msg_action_video_download_file_attributes_error) {
            view.onDownloadStatusChanged();
        }
        // Page start: resets all per-page state. releaseSources runs before currentSite is cleared
        // because it cancels retry marks only while a site is set.
        if (msg.what == R.id.msg_web_page_on_started) {
            // 表示没有发生过加载完成
            pendingLoad = true;
            pageFinished = false;
            view.setLoadingState(true);
            view.setCanDownload(false);
            this.pageUrl = "";
            view.setCurrentVideo(null);
            releaseSources();
            currentSite = null;

            // Restarts the play timer and allows one new play report for this page.
            startTime = System.currentTimeMillis();
            playReported = false;
        }
        if (msg.what == R.id.msg_web_page_on_finished) {
            pageFinished = true;
            view.setLoadingState(false);
        }
        // A url change after binding (not pending, pageUrl set and different) cancels the sources
        // and forces a rebind on the next progress above 80.
        if (msg.what == R.id.msg_web_page_on_changed) {
            if (pendingLoad == false && TextUtils.isEmpty(this.pageUrl) == false && this.pageUrl.equals(webUrl) == false) {
                pendingLoad = true;
                releaseSources();
                this.pageUrl = "";
                currentSite = null;
            }
            int progress = msg.arg1;
            view.setProgress(progress);
            // 80代表页面加载完成
            if (progress > 80 && pendingLoad) {
                pendingLoad = false;
                this.pageUrl = webUrl;
                downloadUrl = webUrl;
                bindPageSources(pageUrl);
                notifyTimesUp();
                processMatchingVideos();
            }
        }
        // A script parse success resumes the video source's retry mark and shows the items parsed
        // for webUrl. A fetched VideoItem becomes the current video and also resumes the mark.
        if (msg.what == R.id.msg_web_page_should_override_url_loading
                || msg.what == R.id.msg_web_page_js_parsing_address_success || msg.what == R.id.msg_web_page_weather_success
                || msg.what == R.id.msg_web_on_fetch_video_url_success) {
            //解析完成
            if (hasVideoSource() && msg.what == R.id.msg_web_page_js_parsing_address_success) {
                resumeTask(videoSource.getUrl());
            }
            if (msg.what == R.id.msg_web_page_js_parsing_address_success) {
                LocalParserVideoInfoTaskMark mark = context.getTaskMarkRegistry().getLocalParserTaskMark(webUrl);
                ArrayList<VideoItem> videoItems = context.getSessionStore().getVideoItems(mark);
                if (videoItems.size() > 0) {
                    view.showSources(videoItems);
                } else {
                    ToastUtils.showShort(context, ResourceStrings.getString(context, R.string.chk_empty));
                }
            }
            if (msg.what == R.id.msg_web_on_fetch_video_url_success && msg.obj instanceof VideoItem) {
                view.setCurrentVideo((VideoItem)msg.obj);
                if (videoSource != null) {
                    resumeTask(videoSource.getUrl());
                }
            }
        }
        // The script supplies the download url, which startDownload then prefers over the tapped
        // one.
        if (msg.what == R.id.msg_web_page_js_download_ready) {
            downloadUrl = (String)msg.obj;
            view.showJsDownloadReady();
        }
        if (msg.what == R.id.msg_web_page_js_parsing_json_failed || msg.what == R.id.msg_web_page_js_parsing_html_failed) {
            view.showParseError();
        }
        if (msg.what == R.id.msg_web_page_advert_replace_success) {
            if (adSource != null) resumeTask(adSource.getUrl());
        }
        // Times-up rechecks the ad source and may send the play report.
        if (msg.what == R.id.msg_web_page_url_times_up) {
            releaseAd();
            reportWebPlay();
        }
        if (msg.what == R.id.msg_video_web_edit_action) {
            onWebEdit((String)msg.obj);
        }
        if (msg.what == R.id.msg_video_bottom_toolbar_refresh) {
            // 页面加载完成后才可以刷新
            if (pageFinished)
                view.refresh();
        }
        if (msg.what == R.id.msg_video_bottom_toolbar_back) {
            view.goBack();
        }
        if (msg.what == R.id.msg_video_bottom_toolbar_forward) {
            view.goForward();
        }
        if (msg.what == R.id.msg_video_bottom_toolbar_download) {
            startDownload(webUrl);
        }
        // A page started since the tap has cleared the current video; nothing is shown then.
        if (msg.what == R.id.msg_wait_for_download_dialog_content_show && view.getCurrentVideo() != null) {
            VideoItem videoItem = view.getCurrentVideo();
            // Stores the single current video under a local parser mark keyed by its base url plus
            // suffix, then shows it.
            LocalParserVideoInfoTaskMark videoParserTask = context.getTaskMarkRegistry().getLocalParserTaskMark(videoItem.getBaseUrl() + videoItem.getUrlSuffix());
            ArrayList<VideoItem> sources = new ArrayList<>();
            sources.add(videoItem);

            context.getSessionStore().saveVideoItems(videoParserTask, sources);
            if (sources.size() > 0) {
                view.showSources(sources);
            }
        }
    }

    /**
     * For each "video" source with classify 1 whose patterns fully match the page url, cancels its
     * retry mark and then rechecks it, which may run or request its script.
     */
    private void processMatchingVideos() {
        if (hasSite() == false) return;
        List<VideoSource> videoSources = currentSite.getSources("video", 1);
        for (VideoSource video : videoSources) {
            if (UrlPatternMatcher.matchesVideo(this.pageUrl, video)) {
                stopDownload(video.getUrl());
                checkDownloadStatus(video.getUrl());
            }
        }
    }

    private void checkDownloadStatus(String path) {
        RetryTaskMark retryTask = context.getTaskMarkRegistry().getRetryTaskMark(path);
        // && binds tighter than ||, so this passes for status 2 alone, or for status 3 when
        // hasRetries is true. A cached script for the path runs in the view; without one,
        // startIfPending may request it.
        if (retryTask.hasRetries() && retryTask.getStatus() == 3 || retryTask.getStatus() == 2) {
            String javascript = context.getGameBoxes().getDownloadUrl(path);
            if (TextUtils.isEmpty(javascript)) {
                startIfPending(path);
            } else {
                view.executeJavascriptDelayed(javascript);
            }
        }
    }

    /**
     * url is the page url and path is the video source url. On wifi the download starts at once;
     * otherwise a dialog asks first, and only confirm continues.
     */
    private void showWifiWarning(final String url, final String path) {
        // 如果使用wifi
        boolean onWifi = NetworkUtils.isWifi(context);
        if (onWifi) {
            view.prepareDownload();
            downloadNow(url, path);
        } else {
            CustomAlertDialog dialog = new CustomAlertDialog(context.getTopActivity());
            dialog.setTitle(R.string.wifi_dialog_title);
            dialog.setContentTextRes(R.string.on_wifi_dialog_content);
            // Inside the lambda, view is the clicked View, so the presenter's field is reached
            // through this.view.
            dialog.setConfirmListener((view) -> {
                this.view.prepareDownload();
                downloadNow(url, path);
                dialog.dismiss();
            });
            dialog.setCancelListener(view -> cancelDialog(dialog, view));
            dialog.show();
        }
    }

    /**
     * Only dismisses the dialog; nothing is downloaded and no state changes.
     */
    private static void cancelDialog(CustomAlertDialog dialog, View view) {
        // 取消事件
        // 关闭对话框
        dialog.dismiss();
    }

    /**
     * Needs a matched site. A local parser mark for the page url with status 0 already holds
     * items, which are shown; any other status falls back to the site's script for path.
     */
    private void downloadNow(final String url, final String path) {
        if (currentSite != null) {
            if (context != null && view != null) {
                TaskMarkRegistry userModule = context.getTaskMarkRegistry();
                SessionStore sessionModule = context.getSessionStore();
                VideoTaskDispatcher videoModule = context.getVideoTaskDispatcher();
                FeatureSwitch switchInfo = FeatureSwitch.DOWNLOAD_INFO;
                if (switchInfo.isLoaded() == false) {
                    switchInfo.load();
                }
                Analytics.logEvent(context, "func", "click", "trick_download_btn_" + currentSite.getKey());
                LocalParserVideoInfoTaskMark videoTask = userModule.getLocalParserTaskMark(url);
                switch (videoTask.getStatus()) {
                    case 0:
                        ArrayList<VideoItem> videoItems = sessionModule.getVideoItems(videoTask);
                        if (videoItems.size() > 0) {
                            view.showSources(videoItems);
                        } else {
                            ToastUtils.showShort(context, ResourceStrings.getString(context, R.string.chk_empty));
                        }
                        break;
                    default:
                        // 检查js是否已经下载 如果已经下载，直接弹窗 如果没有下载，添加请求
                        DownloadJavascriptTaskMark javascriptTask = userModule.getDownloadJavascriptTaskMark(path);
                        // Set before either branch, so a script requested now runs when onResult
                        // reports status 0.
                        javascriptTask.setRunWhenLoaded(true);
                        if (javascriptTask.getStatus() == 0) {
                            // 传入路径 得到js的下载地址
                            String javascript = context.getGameBoxes().getDownloadUrl(path);
                            if (TextUtils.isEmpty(javascript) == false) {
                                view.executeJavascriptDelayed(javascript);
                            }
                        } else {
                            // This presenter is passed as the listener, so the result arrives in
                            // onResult.
                            videoModule.requestUpdateJavascript(this, javascriptTask, path);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Reports at most once per page start. If the screen is off, it returns without setting
     * playReported, so a later times-up can still report; a failing power-service lookup is
     * printed and ignored. Whole seconds must exceed 20: 20999 ms gives 20 and no report, while
     * 21000 ms gives 21. Without a site, the event name ends in an empty key.
     */
    private void reportWebPlay() {
        if (playReported) return;
        try {
            PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            if (pm.isScreenOn() == false) return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long duration = System.currentTimeMillis() - startTime;
        int seconds = (int)(duration / 1000);
        if (seconds > 20) {
            String key = "";
            if (currentSite != null) {
                key = currentSite.getKey();
            }
            playReported = true;
            Analytics.logEvent(context, "func", "show", "web_play_" + key);
        }
    }

    /**
     * Cancels the retry marks of both sources, but only while a site is matched.
     */
    private void releaseSources() {
        if (hasSite()) {
            if (adSource != null) stopDownload(adSource.getUrl());
            if (videoSource != null) stopDownload(videoSource.getUrl());
        }
    }

    private void stopDownload(String path) {
        if (TextUtils.isEmpty(path)) return;
        context.getTaskMarkRegistry().getRetryTaskMark(path).cancel();
    }

    /**
     * Sets the path's retry mark back to status 0.
     */
    private void resumeTask(String path) {
        context.getTaskMarkRegistry().getRetryTaskMark(path).setStatus(0);
    }

    /**
     * On times-up, rechecks the ad source's retry mark, which may run or request its script.
     */
    private void releaseAd() {
        if (hasSite()) {
            if (adSource != null) {
                checkDownloadStatus(adSource.getUrl());
            }
        }
    }

    /**
     * Download is enabled when the site's download mode is 1, or when the video source's patterns
     * fully match the page url. The page start disabled it, so in any other case it stays off.
     */
    private void bindPageSources(String url) {
        // url 为网页地址
        if (TextUtils.isEmpty(url)) return;
        currentSite = findMatchingSite(url);
        // Sources are assigned only when a site matches.
        if (currentSite != null) {
            videoSource = findSource("video", 0);
            adSource = findSource("ad", 1);
            if (currentSite.getDownloadMode() == 1) {
                view.setCanDownload(true);
            } else if (videoSource != null && UrlPatternMatcher.matchesVideo(url, videoSource)) {
                view.setCanDownload(true);
            }
        }
    }

    /**
     * Returns the first source of the given type and classify, or null; currentSite must be
     * non-null, which bindPageSources ensures.
     */
    private VideoSource findSource(String type, int classify) {
        List<VideoSource> videoSourceList = currentSite.getSources(type, classify);
        if (videoSourceList.isEmpty() == false) return videoSourceList.get(0);
        return null;
    }

    /**
     * 完成输入事件
     * 1.存在url
     * 2.关键字
     */
    private void onWebEdit(String input) {
        // The input, either a url or keywords, goes through buildSearchUrl, and the edit text is
        // cleared.
        view.setEditText("", WebUtils.buildSearchUrl(context, input));
    }

    private boolean hasSite() {
        return currentSite != null;
    }

    /**
     * Requires both a matched site and a video source, since videoSource can keep a value from an
     * earlier site.
     */
    public boolean hasVideoSource() {
        return currentSite != null && videoSource != null;
    }

    /**
     * Requests the script only when its mark has status 3, and flags it to run when loaded so
     * onResult executes it.
     */
    private void startIfPending(String path) {
        if (TextUtils.isEmpty(path)) return;
        DownloadJavascriptTaskMark downloadJavascriptTask = context.getTaskMarkRegistry().getDownloadJavascriptTaskMark(path);
        if (downloadJavascriptTask.getStatus() == 3) {
            downloadJavascriptTask.setRunWhenLoaded(true);
            context.getVideoTaskDispatcher().requestUpdateJavascript(this, downloadJavascriptTask, path);
        }
    }

    /**
     * If the view is not a MessageHost, times-up is never sent, so releaseAd
     * and reportWebPlay never run.
     */
    private void notifyTimesUp() {
        if (view instanceof MessageHost) {
            ((MessageHost)view).sendEmptyMessage(R.id.msg_web_page_url_times_up);
        }
    }

}
