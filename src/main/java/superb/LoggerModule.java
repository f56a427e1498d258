/*
 * Batches tracked ad events as JSON objects and sends them on one background thread. log appends
 * to pending under the object's lock. postLogs takes the whole list, empties it, and posts a copy.
 * If the post fails or the answer is not 2xx, the batch goes back to the front of pending, before
 * any events logged during the post.
 */
package superb;

import android.net.Uri;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The logger module ("logger_module"): keeps the tracked events and posts them, as a JSON array,
 * to the path of the server URL of its settings on the app's server host (UrlBuilder's setting).
 * Events stay pending until a post succeeds.
 */
public class LoggerModule extends BaseModule implements AdTracker {
    private final Settings settings = new Settings();
    private final List<JSONObject> pending = new ArrayList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public LoggerModule(AppContext2 app, String name) {
        super(app, name);
    }

    public Settings getSettings() {
        return settings;
    }

    @Override
    public synchronized void log(AdEvent event) {
        // Each event becomes {category, action, label, time}, with time in epoch milliseconds; if
        // building the object throws, the event is dropped.
        JSONObject line = new JSONObject();
        try {
            line.put("category", event.getCategory());
            line.put("action", event.getAction());
            line.put("label", event.getLabel());
            line.put("time", System.currentTimeMillis());
        } catch (Exception e) {
            return;
        }
        pending.add(line);
    }

    /**
     * Posts off the main thread; a failed post keeps the events for the next one.
     */
    public void postLogs() {
        final List<JSONObject> batch;
        synchronized (this) {
            // Without a server URL, events stay queued and nothing is sent.
            if (pending.isEmpty() || settings.serverUrl == null) {
                return;
            }
            // The batch is copied and pending cleared in one locked step, so events logged later
            // land in the next post.
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        // Only the encoded path of serverUrl is kept; a path such as "/v1/log" is joined to
        // UrlBuilder's host.
        final String url = new UrlBuilder().getHost() + Uri.parse(settings.serverUrl).getEncodedPath();
        executor.execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(new JSONArray(batch).toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = conn.getResponseCode();
                conn.disconnect();
                // Integer division picks the 2xx class, so 200 or 204 gives 2 and counts as
                // delivered; 3xx, 4xx and 5xx fall through to the retry.
                if (code / 100 == 2) {
                    return;
                }
                Log.w("LoggerModule", "log post answered " + code);
            } catch (Exception e) {
                Log.w("LoggerModule", "log post failed", e);
            }
            synchronized (LoggerModule.this) {
                // Putting the batch back at index 0 keeps it ahead of newer events, so the next
                // post still sends them oldest first.
                pending.addAll(0, batch);
            }
        });
    }

    public static class Settings {
        private String serverUrl;

        public void setServerUrl(String url) {
            this.serverUrl = url;
        }
    }
}
