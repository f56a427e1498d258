package superb;

/**
 * The app's server and account settings, filled in onConfigure.
 */
public class AppConfig extends BaseConfig {
    /** Offers are shown unless this is set. */
    public static boolean offerDisabled;

    private boolean debugMode;
    private boolean secure;
    private String scope;
    private String appId;
    private String appKey;
    private String language;

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
