/*
 * Static state for the page currently loading: serve records the page, the URL and the site
 * config, and the progress callbacks then use them. runJs, listVideos and onWebProgress return
 * early until a configured site is served. Once progress passes 80, onWebProgress runs once per
 * serve call. If the parse task for the URL has status 0, it only logs the parsed videos.
 * Otherwise it takes the site's first "video" source and either posts a delayed script to
 * MainActivity or asks the dispatcher to download the script.
 */
package superb;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.fosteerr.superb.browser.R;

import java.util.List;

public class VideoSniffer {

    private static SiteItem currentSite;
    private static VideoWebView jsRunner;
    private static String currentUrl;
    private static boolean webLoadStarted;

    /**
     * Called by the page as it starts loading url; a page of no configured site leaves the
     * sniffer idle.
     */
    static void serve(VideoWebView page, String url, SiteItem site) {
        jsRunner = site == null ? null : page;
        currentSite = site;
        currentUrl = url;
        // Resetting this flag lets the next progress value above 80 run the one-time work again
        // for the new URL.
        webLoadStarted = false;
    }

    public static void runJs(String js) {
        Log.d("runJS", js);
        if (jsRunner == null) {
            return;
        }
        jsRunner.runJavascript(js);
    }

    public static void listVideos() {
        Log.d("showParsedAddress", "");
        if (jsRunner == null) {
            return;
        }
        LocalParserVideoInfoTaskMark localParserTaskMark = ((MainActivity) MainActivity.getInstance()).getTaskMarkRegistry().getLocalParserTaskMark(currentUrl);
        for (VideoItem videoItem : ((MainActivity) MainActivity.getInstance()).getSessionStore().getVideoItems(localParserTaskMark)) {
            Log.d("VideoItem", videoItem.toString());
        }
    }


    private static VideoSource firstVideo(String type, int classify) {
        List<VideoSource> list = currentSite.getSources(type, classify);
        // Returns null when the site lists no source for that type and classify value.
        return !list.isEmpty() ? list.get(0) : null;
    }

    public static void onWebProgress(int progress) {
        TaskMarkRegistry userModule;
        Log.d("onWebChanged", String.valueOf(progress));
        if (jsRunner == null) {
            return;
        }
        // webLoadStarted makes this block run at most once per serve call, however many progress
        // updates follow.
        if (progress > 80 && !webLoadStarted) {
            webLoadStarted = true;
            userModule = ((MainActivity) MainActivity.getInstance()).getTaskMarkRegistry();
            SessionStore sessionModule = ((MainActivity) MainActivity.getInstance()).getSessionStore();
            VideoTaskDispatcher videoModule = ((MainActivity) MainActivity.getInstance()).getVideoTaskDispatcher();
            LocalParserVideoInfoTaskMark localParserTaskMark = userModule.getLocalParserTaskMark(currentUrl);
            if (localParserTaskMark.getStatus() == 0) {
                for (VideoItem videoItem : sessionModule.getVideoItems(localParserTaskMark)) {
                    Log.d("VideoItem", videoItem.toString());
                }
                return;
            }
            VideoSource video = firstVideo("video", 0);
            if (video == null) {
                return;
            }
            String videoUrl = video.getUrl();
            DownloadJavascriptTaskMark downloadJavascriptTaskMark = userModule.getDownloadJavascriptTaskMark(videoUrl);
            // The flag is set before the status check, so it is set whether the script is posted
            // below or requested afterwards.
            downloadJavascriptTaskMark.setRunWhenLoaded(true);
            if (downloadJavascriptTaskMark.getStatus() == 0) {
                String javascript = ((MainActivity) MainActivity.getInstance()).getGameBoxes().getDownloadUrl(videoUrl);
                // The script from getGameBoxes for this source URL runs 3000 ms later through
                // msg_execute_javascript_delay. An empty script posts nothing.
                if (!TextUtils.isEmpty(javascript)) {
                    Message message = Message.obtain();
                    message.what = R.id.msg_execute_javascript_delay;
                    message.obj = javascript;
                    ((MainActivity) MainActivity.getInstance()).sendMessageDelayed(message, 3000L);
                }
                return;
            }
            Log.d("onWebChanged", "downloadJavascript");
            videoModule.requestUpdateJavascript(new JavascriptListener(), downloadJavascriptTaskMark, videoUrl);
        }
    }

}
