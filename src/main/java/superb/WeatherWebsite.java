/*
 * Holds a weather website's url and country together with the JsScript to load for it; country has
 * a setter but no getter.
 */
package superb;

public class WeatherWebsite {
    private String url;
    private String country;
    private JsScript script;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public JsScript getScript() {
        return script;
    }

    public void setScript(JsScript script) {
        this.script = script;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
