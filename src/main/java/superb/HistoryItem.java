package superb;

/**
 * A download shown in the download lists: its id, title, status (4 done, 5 downloading, 6 paused,
 * 9 file error), file size and the time it was last touched.
 */
public class HistoryItem {
    long id;
    String title;
    int status;
    long totalSize;
    long timestamp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getFileSize() {
        return totalSize;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getKey() {
        return String.valueOf(id);
    }
}
