/*
 * Hands out task marks so that callers asking for the same task get the same mark object. Most
 * getters look up a key in one of two maps and create and store the mark on first use. Keys are a
 * class's simple name for single marks, a type prefix plus the url for url-bound marks, and the
 * bare item key or url for status and retry marks. Every getter is synchronized on the registry.
 */
package superb;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存并复用各类TaskMark
 */

public class TaskMarkRegistry extends BaseTaskManager {

    /**
     * Keyed by class simple name, a prefixed url, a raw item key or a raw url; emptied by clear().
     */
    private Map<String, BaseTaskMark> taskMarks = new HashMap<>();
    /**
     * Holds the video-save and init-download marks; clear() leaves this map untouched, so these
     * two instances survive it.
     */
    private Map<String, BaseTaskMark> typedTaskMarks = new HashMap<>();

    @Override
    public void clear() {
        // super.clear() runs first, then the cached marks are dropped, so later getters build
        // fresh marks.
        super.clear();
        this.taskMarks.clear();
    }

    /**
     * Lazy create-and-cache: the first call stores a new mark and later calls return it.
     * Synchronization keeps two threads from each storing their own mark.
     */
    public synchronized VideoSaveTaskMark getVideoSaveTaskMark() {
        String key = VideoSaveTaskMark.class.getSimpleName();
        VideoSaveTaskMark taskMark = (VideoSaveTaskMark) this.typedTaskMarks.get(key);
        if (taskMark == null) {
            taskMark = new VideoSaveTaskMark();
            this.typedTaskMarks.put(key, taskMark);
        }
        return taskMark;
    }

    public synchronized InitDownloadTaskMark getInitDownloadTaskMark() {
        String key = InitDownloadTaskMark.class.getSimpleName();
        InitDownloadTaskMark taskMark = (InitDownloadTaskMark) this.typedTaskMarks.get(key);
        if (taskMark == null) {
            taskMark = new InitDownloadTaskMark();
            this.typedTaskMarks.put(key, taskMark);
        }
        return taskMark;
    }

    public synchronized SiteListTaskMark getSiteListTaskMark() {
        String key = SiteListTaskMark.class.getSimpleName();
        SiteListTaskMark taskMark = (SiteListTaskMark) this.taskMarks.get(key);
        if (taskMark == null) {
            taskMark = new SiteListTaskMark();
            this.taskMarks.put(key, taskMark);
        }
        return taskMark;
    }


    public synchronized LocalParserVideoInfoTaskMark getLocalParserTaskMark(String url) {
        // The prefix keeps this mark apart from other url marks in the same map: for url u the key
        // is LocalParserVideoInfoTaskMark:u, which differs from VideoSizeTaskMark:u.
        String key = "LocalParserVideoInfoTaskMark:" + url;
        LocalParserVideoInfoTaskMark taskMark = (LocalParserVideoInfoTaskMark) this.taskMarks.get(key);
        if (taskMark == null) {
            taskMark = new LocalParserVideoInfoTaskMark(url);
            this.taskMarks.put(key, taskMark);
        }
        return taskMark;
    }


    public synchronized InitFavorSiteTaskMark getInitFavorSiteTaskMark() {
        String key = InitFavorSiteTaskMark.class.getSimpleName();
        InitFavorSiteTaskMark taskMark = (InitFavorSiteTaskMark) this.taskMarks.get(key);
        if (taskMark == null) {
            taskMark = new InitFavorSiteTaskMark();
            this.taskMarks.put(key, taskMark);
        }
        return taskMark;
    }

    /**
     * Not cached: each call returns a new mark, so callers share no state.
     */
    public synchronized PlainTaskMark getPlainTaskMark() {
        return new PlainTaskMark();
    }

    public synchronized SimpleTaskMark getSimpleTaskMark() {
        return new SimpleTaskMark();
    }

    public synchronized VideoSizeTaskMark getVideoSizeTaskMark(String url) {
        String key = "VideoSizeTaskMark:" + url;
        VideoSizeTaskMark taskMark = (VideoSizeTaskMark) this.taskMarks.get(key);
        if (taskMark == null) {
            taskMark = new VideoSizeTaskMark(url);
            this.taskMarks.put(key, taskMark);
        }
        return taskMark;
    }

    public synchronized DownloadJavascriptTaskMark getDownloadJavascriptTaskMark(String url) {
        String key = "DownloadJavascriptTaskMark:" + url;
        DownloadJavascriptTaskMark taskMark = (DownloadJavascriptTaskMark) this.taskMarks.get(key);
        if (taskMark == null) {
            taskMark = new DownloadJavascriptTaskMark(url);
            this.taskMarks.put(key, taskMark);
        }
        return taskMark;
    }


    public synchronized SiteStatusTaskMark getSiteStatusTaskMark(String itemKey) {
        // The key is the item key itself, with no prefix. DownloadController and SaveGroupsTask pass
        // item.getKey() here.
        String key = itemKey;
        // The key is unprefixed and lives in the same map as retry urls, so an item key must not
        // equal a retry url, or one of the casts throws ClassCastException.
        SiteStatusTaskMark taskMark = (SiteStatusTaskMark) this.taskMarks.get(key);
        if (taskMark == null) {
            taskMark = new SiteStatusTaskMark();
            this.taskMarks.put(key, taskMark);
        }
        return taskMark;
    }

    public synchronized WebSitesTaskMark getWebSitesTaskMark() {
        String key = WebSitesTaskMark.class.getSimpleName();
        WebSitesTaskMark taskMark = (WebSitesTaskMark) this.taskMarks.get(key);
        if (taskMark == null) {
            taskMark = new WebSitesTaskMark();
            this.taskMarks.put(key, taskMark);
        }
        return taskMark;
    }

    public synchronized RetryTaskMark getRetryTaskMark(String url) {
        // One RetryTaskMark per url, so the retry budget is shared by every request for that url
        // until the mark is reset or clear() drops it.
        String key = url;
        RetryTaskMark taskMark = (RetryTaskMark) this.taskMarks.get(key);
        if (taskMark == null) {
            taskMark = new RetryTaskMark();
            this.taskMarks.put(key, taskMark);
        }
        return taskMark;
    }


}
