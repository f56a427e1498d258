package superb;

import android.content.Context;
import android.view.View;

import com.fosteerr.superb.browser.R;

/**
 * The weather page's hidden loader: it has the JS module fetch the weather from the module's
 * server URL and tells the page once the data is stored. A failed fetch leaves the page as it is.
 */
public class WeatherWidget extends View implements EventListener {

    public WeatherWidget(Context context) {
        super(context);
    }

    public void loadWeather() {
        WebJsModule module = (WebJsModule) AppContext2.getInstance().getModule("js_module");
        module.getTaskDispatcher().requestWeather(this, new PlainTaskMark(), module.getScriptUrl());
    }

    @Override
    public void onResult(BaseTaskMark mark, TaskResult result, Object output) {
        if (mark.getState() == 0) {
            AppContext2.getInstance().sendMessage(R.id.weather_updated);
        }
    }
}
