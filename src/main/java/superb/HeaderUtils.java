package superb;

import java.util.Map;

/**
 * Request headers kept with a site or video.
 */
public class HeaderUtils {

    /**
     * The page a site was added from goes with its requests as the Referer.
     */
    public static void putPageUrl(Map<String, String> headers, String pageUrl) {
        headers.put("Referer", pageUrl);
    }
}
