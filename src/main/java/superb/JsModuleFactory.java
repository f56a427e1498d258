package superb;

/**
 * Builds the module's objects through BaseFactory.get.
 */
public class JsModuleFactory extends BaseFactory {
    public JsModuleFactory(AppContext2 mAppContext, WebJsModule webJsModule) {
        super(mAppContext);
    }

    public TaskMarkCache getTaskMarkCache() {
        return get(TaskMarkCache.class);
    }

    public JsTaskLauncher getJsTaskLauncher() {
        return get(JsTaskLauncher.class);
    }

    public JsStorage getJsStorage() {
        return get(JsStorage.class);
    }

    private WeatherProvider getPageLoader() {return get(WeatherProvider.class);};

    private WeatherApi getCallbackHub() {return get(WeatherApi.class);};

    /**
     * Classes not listed get null. JsTaskLauncher needs WeatherProvider, which needs WeatherApi,
     * and each is obtained through get.
     */
    @Override
    protected <T> T create(Class<T> clazz, String tag) {
        T obj = null;
        if (clazz == TaskMarkCache.class) {
            obj = (T) new TaskMarkCache();
        } else if (clazz == JsTaskLauncher.class) {
            obj = (T) new JsTaskLauncher(appContext, getPageLoader());
        } else if (clazz == JsStorage.class) {
            obj = (T) new JsStorage();
        } else if (clazz == WeatherProvider.class) {
            obj = (T) new WeatherProvider(getCallbackHub(), appContext);
        } else if (clazz == WeatherApi.class) {
            obj = (T) new WeatherApi(appContext, new WeatherRequestFactory());
        }
        return obj;
    }
}
