/*
 * Holds one download's data on top of the listed history item: its URL, file path, format, source
 * page, byte progress, segment counts and a map of extra strings. Getters and setters pass values
 * straight through. markCompleted sets the finished state in one step.
 */
package superb;

import java.util.HashMap;
import java.util.Map;

/**
 * A download task: as itself, an m3u8 video whose segments download as M3u8DownloadItems (table
 * m3u8_item); also the base of the items the download handlers run.
 */
public class DownloadItem extends HistoryVideoItem {
    String name;
    String url;
    String format;
    String source;
    String filePath;
    BusinessInfo businessInfo;
    /**
     * Bytes received so far; DownloadItemStore keeps it in the current_size column.
     */
    long progress;
    /**
     * Segment counts; m3u8_item has no column for these, so an item read back from the store has
     * both at zero.
     */
    int totalCount;
    int completedCount;
    /**
     * Final and handed out by getExtras itself, so callers change this one map in place; there is
     * no setter to replace it.
     */
    private final Map<String, String> extras = new HashMap<>();

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public BusinessInfo getBusinessInfo() {
        return businessInfo;
    }

    public void setBusinessInfo(BusinessInfo businessInfo) {
        this.businessInfo = businessInfo;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * Status 4 is done, and progress and completedCount are set equal to their totals so the item
     * reads as fully received. DownloadProgressView draws nothing for status 4.
     */
    public void markCompleted() {
        status = 4;
        progress = totalSize;
        completedCount = totalCount;
    }
}
