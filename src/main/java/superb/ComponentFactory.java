/*
 * Builds each app component on request for the inherited getComponent lookup. It matches the
 * requested class against a fixed list and hands any other class to the base factory. Components
 * that depend on others get them through getComponent rather than building them, so
 * VideoTaskDispatcher pulls in ApiRepository, which pulls in ApiClient, which pulls in UrlBuilder.
 * The typed getters are thin wrappers over getComponent, and getAnalyticsTracker returns the proxy
 * rather than the Firebase tracker it wraps.
 */
package superb;

public class ComponentFactory extends BaseComponentFactory {

    public ComponentFactory(AppContext2 appContext) {
        super(appContext);
    }

    @Override
    protected <C> C create(final Class<C> componentClass, final String name) {
        if (componentClass == SettingsPrefs.class) {
            return (C) new SettingsPrefs(this.app);
        }
        if (componentClass == AppUpdater.class) {
            // AppUpdater and ApiClient cast the context to MainActivity inside their own
            // constructors, so this.app must be a MainActivity for them too.
            return (C) new AppUpdater(this.app);
        }
        if (componentClass == VideoTaskDispatcher.class) {
            // The dispatcher gets the repository the factory hands out through getComponent, not a
            // private instance.
            return (C) new VideoTaskDispatcher(this.app, this.getApiRepository());
        }
        if (componentClass == ApiRepository.class) {
            return (C) new ApiRepository(this.getApiClient(), this.app);
        }
        if (componentClass == ApiClient.class) {
            return (C) new ApiClient(this.app, this.getUrlBuilder());
        }
        if (componentClass == UrlBuilder.class) {
            return (C) new UrlBuilder();
        }
        if (componentClass == TaskMarkRegistry.class) {
            return (C) new TaskMarkRegistry();
        }
        if (componentClass == AppConfig.class) {
            return (C) new AppConfig();
        }
        if (componentClass == GameBoxManager.class) {
            return (C) new GameBoxManager();
        }
        if (componentClass == DownloadRecordStore.class) {
            return (C) new DownloadRecordStore(this.app);
        }
        if (componentClass == M3u8Notifier.class) {
            return (C) new M3u8Notifier(this.app);
        }
        if (componentClass == VideoNotifier.class) {
            return (C) new VideoNotifier(this.app);
        }
        if (componentClass == SiteRepository.class) {
            // Branches passing (MainActivity) this.app throw ClassCastException unless the app
            // context is a MainActivity.
            return (C) new SiteRepository(this.app, (MainActivity) this.app);
        }
        if (componentClass == M3u8ItemStore.class) {
            return (C) new M3u8ItemStore(this.app, (MainActivity) this.app);
        }
        if (componentClass == SessionStore.class) {
            return (C) new SessionStore(this.app, (MainActivity) this.app);
        }
        if (componentClass == DownloadItemStore.class) {
            return (C) new DownloadItemStore(this.app, (MainActivity) this.app);
        }
        if (componentClass == PlayerStore.class) {
            return (C) new PlayerStore(this.app, (MainActivity) this.app);
        }
        if (componentClass == TutorialDownloadHandler.class) {
            return (C) new TutorialDownloadHandler((MainActivity) this.app);
        }
        if (componentClass == FirebaseAnalyticsTracker.class) {
            return (C) new FirebaseAnalyticsTracker(this.app);
        }
        if (componentClass == AnalyticsTrackerProxy.class) {
            // The proxy wraps the Firebase tracker, which comes from getFirebaseTracker.
            return (C) new AnalyticsTrackerProxy(this.getFirebaseTracker());
        }
        if (componentClass == GoogleAnalyticsTracker.class) {
            return (C) new GoogleAnalyticsTracker((MainActivity) this.app);
        }
        if (componentClass == DownloadNotifier.class) {
            return (C) new DownloadNotifier(this.app);
        }
        if (componentClass == DownloadController.class) {
            return (C) new DownloadController();
        }
        if (componentClass == ContextHolder.class) {
            return (C) new ContextHolder(this.app);
        }
        return super.create(componentClass, name);
    }

    /**
     * Used only by the AnalyticsTrackerProxy branch of create; outside callers get the proxy
     * through getAnalyticsTracker.
     */
    private AnalyticsTracker getFirebaseTracker() {
        return this.getComponent(FirebaseAnalyticsTracker.class);
    }

    public SettingsPrefs getSettingsPrefs() {
        return this.getComponent(SettingsPrefs.class);
    }

    public AppUpdater getAppUpdater() {
        return this.getComponent(AppUpdater.class);
    }

    public VideoTaskDispatcher getVideoTaskDispatcher() {
        return this.getComponent(VideoTaskDispatcher.class);
    }

    public TaskMarkRegistry getTaskMarkRegistry() {
        return this.getComponent(TaskMarkRegistry.class);
    }

    public AppConfig getAppConfig() {
        return this.getComponent(AppConfig.class);
    }

    /**
     * This getter and the ApiClient and UrlBuilder getters below are private, used only inside
     * create to wire the dispatcher's dependency chain.
     */
    private ApiRepository getApiRepository() {
        return this.getComponent(ApiRepository.class);
    }

    private ApiClient getApiClient() {
        return this.getComponent(ApiClient.class);
    }

    private UrlBuilder getUrlBuilder() {
        return this.getComponent(UrlBuilder.class);
    }

    public GameBoxManager getGameBoxManager() {
        return this.getComponent(GameBoxManager.class);
    }

    public VideoNotifier getVideoNotifier() {
        return this.getComponent(VideoNotifier.class);
    }

    public SiteRepository getSiteRepository() {
        return this.getComponent(SiteRepository.class);
    }

    public SessionStore getSessionStore() {
        return this.getComponent(SessionStore.class);
    }

    public PlayerStore getPlayerStore() {
        return this.getComponent(PlayerStore.class);
    }

    public DownloadItemStore getDownloadItemStore() {
        return this.getComponent(DownloadItemStore.class);
    }

    public M3u8ItemStore getM3u8ItemStore() {
        return this.getComponent(M3u8ItemStore.class);
    }

    public M3u8Notifier getM3u8Notifier() {
        return this.getComponent(M3u8Notifier.class);
    }

    public DownloadRecordStore getDownloadRecordStore() {
        return this.getComponent(DownloadRecordStore.class);
    }

    public AnalyticsTracker getAnalyticsTracker() {
        // Returns the proxy component, typed as the AnalyticsTracker interface, not the Firebase
        // tracker itself.
        return this.getComponent(AnalyticsTrackerProxy.class);
    }

    public TutorialDownloadHandler getTutorialDownloadHandler() {
        return this.getComponent(TutorialDownloadHandler.class);
    }

    public DownloadNotifier getDownloadNotifier() {
        return this.getComponent(DownloadNotifier.class);
    }

    public DownloadController getDownloadController() {
        return this.getComponent(DownloadController.class);
    }
}
