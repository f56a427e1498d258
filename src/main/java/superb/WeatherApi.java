package superb;

/**
 * The JS module's server calls: the weather and its details site, parsed into the module's
 * storage.
 */
public class WeatherApi extends ApiBase {
    private final WeatherRequestFactory requestFactory;

    public WeatherApi(AppContext2 context, WeatherRequestFactory requestFactory) {
        super(context, requestFactory);
        this.requestFactory = requestFactory;
    }

    @Override
    protected String getBaseUrl() {
        return "";
    }

    /**
     * A body without result.weather fails with code 4 and leaves the storage as it was.
     */
    public void fetchWeather(String scriptUrl, JsStorage storage) throws TaskResult {
        byte[] data = fetchBytes(requestFactory.buildWeatherUrl(scriptUrl));
        WeatherParser weatherParser = new WeatherParser();
        WeatherWebsiteParser websiteParser = new WeatherWebsiteParser();
        weatherParser.parse(data);
        websiteParser.parse(data);
        if (weatherParser.getWeather() == null) {
            throw new TaskResult(4, "parse weather error");
        }
        storage.setWeatherInfo(weatherParser.getWeather());
        storage.setWebsiteInfo(websiteParser.getWebsiteInfo());
    }
}
