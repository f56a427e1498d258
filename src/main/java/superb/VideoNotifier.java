package superb;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Live state of the single-file downloads by item id, as VideoDownloadHandler reports it: the
 * download rows draw their progress from here while a transfer runs. fetchSize asks the server.
 */
public class VideoNotifier {
    /** id -> {total size, bytes received}. */
    private final Map<Long, long[]> states = new ConcurrentHashMap<>();

    public VideoNotifier(AppContext2 app) {
    }

    /**
     * The size the server gives for the item's URL, or the size the item already has when the
     * server gives none. The item's row starts from it.
     */
    public long fetchSize(DownloadItem item) {
        long size = requestSize(item);
        states.put(item.getId(), new long[]{size, item.getProgress()});
        return size;
    }

    private long requestSize(DownloadItem item) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(item.getUrl()).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(15000);
            for (Map.Entry<String, String> header : item.getExtras().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            long length = connection.getResponseCode() == HttpURLConnection.HTTP_OK ? connection.getContentLengthLong() : -1;
            connection.disconnect();
            if (length > 0) {
                return length;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item.getTotalSize();
    }

    public void update(long id, int status, double size, String title) {
        long[] state = states.get(id);
        states.put(id, new long[]{(long) size, status == 4 ? (long) size : state == null ? 0 : state[1]});
    }

    public void updateProgress(long id, long progress) {
        long[] state = states.get(id);
        states.put(id, new long[]{state == null ? 0 : state[0], progress});
    }

    public void cancel(long id) {
        states.remove(id);
    }

    /**
     * The {total size, bytes received} last reported for the id, or null.
     */
    public long[] getState(long id) {
        return states.get(id);
    }
}
