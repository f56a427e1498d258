package superb;

/**
 * Intent extras read by the video web page.
 */
public class IntentKeys {
    public static final String URL_EXTRA = "url";
}
