/*
 * Supplies WebJsModule with its task mark registry, dispatcher and script storage. Each public
 * getter defers to the base class's getComponent, and create is the hook that decides how a
 * requested class is built.
 */
package superb;

public class JsModuleFactory extends BaseComponentFactory {
    public JsModuleFactory(AppContext2 appContext, WebJsModule webJsModule) {
        super(appContext);
    }

    public TaskMarkRegistry getTaskMarkRegistry() {
        return getComponent(TaskMarkRegistry.class);
    }

    public VideoTaskDispatcher getTaskDispatcher() {
        return getComponent(VideoTaskDispatcher.class);
    }

    public JsStorage getJsStorage() {
        return getComponent(JsStorage.class);
    }

    /**
     * Private helpers used only inside create to supply constructor arguments.
     */
    private WeatherProvider getWeatherProvider() {return getComponent(WeatherProvider.class);};

    private WeatherApi getWeatherApi() {return getComponent(WeatherApi.class);};

    /**
     * Classes not listed get null. VideoTaskDispatcher needs WeatherProvider, which needs WeatherApi,
     * and each is obtained through get.
     */
    @Override
    protected <T> T create(Class<T> clazz, String tag) {
        T obj = null;
        // Classes are matched by identity, so a subclass of a listed type is not built here and
        // gets null.
        if (clazz == TaskMarkRegistry.class) {
            obj = (T) new TaskMarkRegistry();
        } else if (clazz == VideoTaskDispatcher.class) {
            obj = (T) new VideoTaskDispatcher(app, getWeatherProvider());
        } else if (clazz == JsStorage.class) {
            obj = (T) new JsStorage();
        } else if (clazz == WeatherProvider.class) {
            obj = (T) new WeatherProvider(getWeatherApi(), app);
        } else if (clazz == WeatherApi.class) {
            // Each WeatherApi built here gets its own new WeatherRequestFactory.
            obj = (T) new WeatherApi(app, new WeatherRequestFactory());
        }
        return obj;
    }
}
