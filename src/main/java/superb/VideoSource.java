package superb;

import java.util.List;

/**
 * One script source of a site: the key of its script (url), its kind ("video" or "ad"), its
 * classify, its type (0: the script runs in the page and reports the videos) and the page URL
 * patterns it serves.
 */
public class VideoSource {
    private final String kind;
    private final int classify;
    private final int type;
    private final String url;
    private final List<String> patterns;

    public VideoSource(String kind, int classify, int type, String url, List<String> patterns) {
        this.kind = kind;
        this.classify = classify;
        this.type = type;
        this.url = url;
        this.patterns = patterns;
    }

    public String getKind() {
        return kind;
    }

    public int getClassify() {
        return classify;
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
