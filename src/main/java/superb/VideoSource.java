package superb;

import java.util.List;

/**
 * One script source of a site: the key of its script (url), its type (0: the script runs in the
 * page and reports the videos) and the page URL patterns it serves.
 */
public class VideoSource {
    private final int type;
    private final String url;
    private final List<String> patterns;

    public VideoSource(int type, String url, List<String> patterns) {
        this.type = type;
        this.url = url;
        this.patterns = patterns;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getPatterns() {
        return patterns;
    }
}
