/*
 * Splits a UTF-8 playlist into lines. Each #EXTINF duration is kept until the next non-comment
 * line, which becomes a segment item.
 */
package superb;

import android.net.Uri;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the segments of an m3u8 playlist, each with its duration and its URL made absolute against
 * the playlist's parent path.
 */
public class M3u8Parser {
    private final String baseUrl;
    private final List<M3u8DownloadItem> items = new ArrayList<>();

    public M3u8Parser(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void parse(byte[] body) {
        String duration = null;
        // Splitting on optional CR then LF handles both Windows and Unix line endings.
        for (String line : new String(body, Charset.forName("UTF-8")).split("\r?\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                // "#EXTINF:9.009,title" gives "9.009", the text between the 8-character tag and
                // the first comma.
                duration = line.substring(8).split(",")[0];
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                items.add(new M3u8DownloadItem(resolve(line), duration));
                // Cleared so a segment line with no #EXTINF of its own gets a null duration.
                duration = null;
            }
        }
    }

    private String resolve(String path) {
        if (Uri.parse(path).getScheme() != null) {
            return path;
        }
        if (path.startsWith("/")) {
            Uri base = Uri.parse(baseUrl);
            return base.getScheme() + "://" + base.getEncodedAuthority() + path;
        }
        // A relative path is joined with one slash, so baseUrl is expected without a trailing
        // slash.
        return baseUrl + "/" + path;
    }

    /**
     * Items pile up over calls to parse; the same list is returned, not a copy.
     */
    public List<M3u8DownloadItem> getItems() {
        return items;
    }
}
