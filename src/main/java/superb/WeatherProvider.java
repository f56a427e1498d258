/*
 * Runs the JS module's background work by task id. For the weather task it takes the first
 * argument as the script URL, fetches the weather into the "js_module" module's storage and
 * returns null. Any other id fails with a TaskResult of code 1.
 */
package superb;

/**
 * Runs the JS module's background calls (by task id) against its server.
 */
public class WeatherProvider implements TaskRunner {
    private final WeatherApi api;
    private final AppContext2 appContext;

    public WeatherProvider(WeatherApi api, AppContext2 appContext) {
        this.api = api;
        this.appContext = appContext;
    }

    @Override
    public Object run(long taskId, Object... args) throws TaskResult {
        if (taskId == 8975600020L) {
            WebJsModule module = (WebJsModule) appContext.getModule("js_module");
            api.fetchWeather((String) args[0], module.getStorage());
            return null;
        }
        throw new TaskResult(1, "unknown task " + taskId);
    }
}
