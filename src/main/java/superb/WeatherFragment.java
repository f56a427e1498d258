/*
 * Shows the current weather and a six-day forecast in MainActivity, kept in step with a
 * WeatherModule. onViewCreated works in order: it attaches a module view that arrived early,
 * colours the unit toggles from temp_mode, wires taps, fetches the module, starts a hidden
 * WeatherWidget and, if data is ready, binds text, forecast and images. The activity then drives
 * it through handleMessage with a view to insert, fresh weather to rebind, or a request to open
 * the link or finish. Unit taps rewrite temp_mode and rebind, and the region image's callback
 * swaps the background through onResultCode.
 */
package superb;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

import java.util.ArrayList;
import java.util.List;

public class WeatherFragment extends BaseFragment<MainActivity> implements View.OnClickListener {

    private boolean viewAttached = false;

    private WeatherModule weatherModule;
    private WeatherInfo weather;

    private ImageView backgroundImage;
    private ImageView regionImage;
    /**
     * Filled from the js module storage in bindCurrentWeather; openDetailsLink opens its URL only
     * when it is non-null.
     */
    private WeatherWebsite detailsLink;

    /**
     * Created in setupViews; onViewCreated adds it to the root view hidden and starts its load, so
     * setupViews must run first.
     */
    private WeatherWidget loader;

    private boolean overlayShown = false;
    /**
     * Module view that arrived before this fragment had a view; onViewCreated attaches it and
     * onDestroyView drops it.
     */
    private View pendingView;

    private TextView celsiusView;
    private TextView fahrenheitView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_weather, null);
    }

    /**
     * Returns without effect when there is no view. Besides wiring the close, forecast and link
     * taps, it announces weather_shown to the activity and creates the loader that onViewCreated
     * then adds.
     */
    public void setupViews() {
        final View view = getView();
        if (view == null) {
            return;
        }

        view.findViewById(R.id.close).setOnClickListener(this::finishIfStale);

        activity.sendMessage(R.id.weather_shown);

        loader = new WeatherWidget(getActivity());

        view.findViewById(R.id.forecast_panel).setOnClickListener(this::onForecastClick);
        view.findViewById(R.id.details_link).setOnClickListener(this::onLinkClick);
    }

    /**
     * The close tap finishes the activity only once the data is older than the module's refresh
     * interval: with 2000 ms and lastUpdateTime stamped by loadWeatherModule, a tap 1.5 s after
     * setup does nothing and one at 2.5 s finishes. Exactly 2000 ms does not finish, because the
     * test is strict.
     */
    private void finishIfStale(View view) {
        if (getActivity() != null && weatherModule != null) {
            long now = System.currentTimeMillis();
            long refreshInterval = weatherModule.getRefreshInterval();
            if (now - weatherModule.getLastUpdateTime() > refreshInterval) {
                getActivity().finish();
            }
        }
    }

    /**
     * The forecast panel and the details link both lead to handleForecastTap.
     */
    private void onForecastClick(View view) {
        handleForecastTap();
    }

    private void onLinkClick(View view) {
        handleForecastTap();
    }

    /**
     * Stamps lastUpdateTime with the current time, which starts the staleness window the close
     * button checks. weather is null here when the module has no data yet, since getWeather
     * returns null until setWeather succeeds.
     */
    private void loadWeatherModule() {
        weatherModule = activity.getWeatherModule();
        weather = weatherModule.getWeather();
        weatherModule.setLastUpdateTime(System.currentTimeMillis());
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // A view stored by handleMessage while no fragment view existed is attached first.
        if (pendingView != null) {
            ((ViewGroup) view.findViewById(R.id.weather_container)).addView(pendingView);
        }
        celsiusView = view.findViewById(R.id.celsius);
        fahrenheitView = view.findViewById(R.id.fahrenheit);
        celsiusView.setOnClickListener(this);
        fahrenheitView.setOnClickListener(this);

        // temp_mode defaults to F; any value other than C highlights Fahrenheit.
        String mode = SettingsKey.getInstance().getString("temp_mode", "F");
        if ("C".equals(mode)) {
            celsiusView.setTextColor(getContext().getResources().getColor(R.color.unit_selected));
            fahrenheitView.setTextColor(getContext().getResources().getColor(R.color.unit_unselected));
        } else {
            fahrenheitView.setTextColor(getContext().getResources().getColor(R.color.unit_selected));
            celsiusView.setTextColor(getContext().getResources().getColor(R.color.unit_unselected));
        }

        // setupViews must precede the addView(loader) below, which needs the loader it creates;
        // loadWeatherModule must precede every read of weatherModule.
        setupViews();

        loadWeatherModule();

        ((ViewGroup) getView()).addView(loader);

        loader.setVisibility(View.GONE);
        loader.loadWeather();

        // Without ready data nothing is bound here; the weather_updated message binds it later.
        if (!weatherModule.isDataReady()) {
            return;
        }

        bindCurrentWeather();
        bindForecast();

        loadImages();
    }

    /**
     * backgroundImage and regionImage are assigned only here, and onResultCode relies on them.
     */
    private void loadImages() {
        View view = getView();
        if (view == null) {
            return;
        }

        backgroundImage = view.findViewById(R.id.background_image);
        regionImage = view.findViewById(R.id.region_image);

        ImageLoader.loadBackground(weather.getBackground(), backgroundImage, getActivity());
        // The region image reports through a WeakListener, whose callback calls onResultCode(999)
        // only while this fragment is still reachable.
        ImageLoader.load(weather.getRegion(), regionImage, getActivity(), new WeakListener(this));
    }

    /**
     * Does nothing without a view, an activity or weather data. It rereads temp_mode on each call,
     * so onClick can rebind after changing the unit.
     */
    private void bindCurrentWeather() {
        View view = getView();
        if (view == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (weather == null) {
            return;
        }

        WebJsModule module = (WebJsModule) activity.getModule("js_module");
        // detailsLink is assigned only here, so it stays null until the first bind that gets this
        // far.
        detailsLink = module.getStorage().getWebsiteInfo();

        String mode = SettingsKey.getInstance().getString("temp_mode", "F");
        TextView city = view.findViewById(R.id.city);

        city.setText(weather.getCity());
        city.setVisibility(View.VISIBLE);

        // convertTemperatures fills both the Celsius and the Fahrenheit reading.
        TextView temperature = view.findViewById(R.id.temperature);
        temperature.setText(mode.equals("C") ? weather.getCelsiusTemperature() : weather.getFahrenheitTemperature());

        ImageView weatherIcon = view.findViewById(R.id.weather_icon);
        ImageLoader.load(weather.getWeatherIcon(), weatherIcon, getActivity());

        TextView humidity = view.findViewById(R.id.humidity);
        // Humidity is read from forecast entry 0, which bindForecast does not show.
        humidity.setText("Humidity : " + weather.getForecasts().get(0).getHumidity());

        TextView currentWeather = view.findViewById(R.id.weather_text);
        currentWeather.setText(weather.getWeather());
    }

    private void bindForecast() {
        View view = getView();
        if (view == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (weather == null) {
            return;
        }

        // Needs entries 0 to 6: entry 0 plus the six days shown. With fewer than seven entries the
        // forecast row is left as it was.
        if (weather.getForecasts().size() < 7) {
            return;
        }

        // Three parallel lists of six views each; slot k holds the name, icon and temperature
        // views for forecast entry k + 1.
        List<TextView> dayNameList = new ArrayList<>();
        List<ImageView> iconList = new ArrayList<>();
        List<TextView> tempList = new ArrayList<>();

        dayNameList.add(view.findViewById(R.id.day_name_1));
        dayNameList.add(view.findViewById(R.id.day_name_2));
        dayNameList.add(view.findViewById(R.id.day_name_3));
        dayNameList.add(view.findViewById(R.id.day_name_4));
        dayNameList.add(view.findViewById(R.id.day_name_5));
        dayNameList.add(view.findViewById(R.id.day_name_6));

        iconList.add(view.findViewById(R.id.day_icon_1));
        iconList.add(view.findViewById(R.id.day_icon_2));
        iconList.add(view.findViewById(R.id.day_icon_3));
        iconList.add(view.findViewById(R.id.day_icon_4));
        iconList.add(view.findViewById(R.id.day_icon_5));
        iconList.add(view.findViewById(R.id.day_icon_6));

        tempList.add(view.findViewById(R.id.day_temp_1));
        tempList.add(view.findViewById(R.id.day_temp_2));
        tempList.add(view.findViewById(R.id.day_temp_3));
        tempList.add(view.findViewById(R.id.day_temp_4));
        tempList.add(view.findViewById(R.id.day_temp_5));
        tempList.add(view.findViewById(R.id.day_temp_6));

        String mode = SettingsKey.getInstance().getString("temp_mode", "F");

        // i runs from 1 to 6 and fills slot i - 1, so entry 0 is never written to the row.
        for (int i = 1; i < 7; i++) {
            WeatherForecast forecast = weather.getForecasts().get(i);

            dayNameList.get(i - 1).setText(abbreviateDay(weather.getForecasts().get(i).getWeek()));
            ImageLoader.load(forecast.getWeatherIcon(), iconList.get(i - 1), getActivity());

            // The Celsius high/low against the Fahrenheit ones, e.g. "22°/14°" versus "72°/58°".
            String highLow = mode.equals("C")
                    ? forecast.getPeakCelsius() + "/" + forecast.getValleyCelsius()
                    : forecast.getPeakFahrenheit() + "/" + forecast.getValleyFahrenheit();
            tempList.get(i - 1).setText(highLow);
        }
    }

    /**
     * Turns full English day names into three-letter forms, e.g. "Monday" to "Mon"; any other
     * value, including null, comes back unchanged.
     */
    private String abbreviateDay(String week) {
        if ("Sunday".equals(week)) {
            return "Sun";
        }
        if ("Monday".equals(week)) {
            return "Mon";
        }
        if ("Tuesday".equals(week)) {
            return "Tue";
        }
        if ("Wednesday".equals(week)) {
            return "Wed";
        }
        if ("Thursday".equals(week)) {
            return "Thu";
        }
        if ("Friday".equals(week)) {
            return "Fri";
        }
        if ("Saturday".equals(week)) {
            return "Sat";
        }
        return week;
    }

    @Override
    public void onDestroyView() {
        pendingView = null;
        super.onDestroyView();
    }

    /**
     * When the module reports refreshing, the link opens at once; otherwise the loading overlay is
     * shown and load_timeout is posted to the activity 10,000 ms later. forecast_tapped is sent to
     * the activity either way.
     */
    private void handleForecastTap() {
        activity.sendMessage(R.id.forecast_tapped);
        if (weatherModule.isRefreshing()) {
            openDetailsLink();
        } else {
            showLoadingOverlay();
            activity.sendMessageDelayed(R.id.load_timeout, 10_000);
        }
    }

    private void showLoadingOverlay() {
        View view = getView();
        if (view == null) {
            return;
        }

        overlayShown = true;
        view.findViewById(R.id.loading_overlay).setVisibility(View.VISIBLE);
    }

    private void hideLoadingOverlay() {
        View view = getView();
        if (view == null) {
            return;
        }
        view.findViewById(R.id.loading_overlay).setVisibility(View.GONE);
    }

    /**
     * Finishes the activity first, then, if there is a link, starts a view intent for its URL
     * flagged FLAG_ACTIVITY_NEW_TASK; without a link it only finishes.
     */
    private void openDetailsLink() {
        getActivity().finish();
        if (detailsLink != null) {
            Uri uri = Uri.parse(detailsLink.getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        }
    }

    /**
     * Dispatches on message.what after the base class has seen the message; ids other than the
     * four below are ignored here.
     */
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == R.id.weather_view_ready) {
            View view = weatherModule.getWeatherView();
            if (view == null) {
                return;
            }
            if (getView() == null) {
                // With no fragment view yet, the module's view is held until onViewCreated attaches it.
                pendingView = view;
                return;
            }
            ViewGroup viewParent = getView().findViewById(R.id.weather_container);
            // Emptying the container first keeps a single module view in it, and it also detaches
            // the same view if that view is sent again, since addView rejects a child that still
            // has a parent.
            if (viewParent.getChildCount() > 0) {
                viewParent.removeAllViews();
            }
            viewParent.addView(view);
            viewAttached = true;
        } else if (message.what == R.id.open_details) {
            hideLoadingOverlay();
            openDetailsLink();
        } else if (message.what == R.id.close_page) {
            getActivity().finish();
        } else if (message.what == R.id.weather_updated) {
            hideLoadingOverlay();
            // Fresh weather comes from the js module storage and goes through setWeather, which
            // converts units and marks the data ready, before being read back; rebinding and image
            // loading happen only when it is non-null.
            WebJsModule module = (WebJsModule) activity.getModule("js_module");
            weatherModule.setWeather(module.getStorage().getWeatherInfo());
            weather = weatherModule.getWeather();
            if (weather != null) {
                bindCurrentWeather();
                bindForecast();
                loadImages();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each unit tap saves C or F under temp_mode, recolours the two toggles and rebinds both
        // panels, which read the new setting.
        if (view.getId() == R.id.celsius) {
            SettingsKey.getInstance().putString("temp_mode", "C");
            bindCurrentWeather();
            bindForecast();
            celsiusView.setTextColor(getContext().getResources().getColor(R.color.unit_selected));
            fahrenheitView.setTextColor(getContext().getResources().getColor(R.color.unit_unselected));
        } else if (view.getId() == R.id.fahrenheit) {
            SettingsKey.getInstance().putString("temp_mode", "F");
            fahrenheitView.setTextColor(getContext().getResources().getColor(R.color.unit_selected));
            celsiusView.setTextColor(getContext().getResources().getColor(R.color.unit_unselected));
            bindCurrentWeather();
            bindForecast();
        }
    }

    @Override
    public void onResultCode(int result) {
        super.onResultCode(result);
        // Result 999 swaps the background image for the region image; both must have been set by
        // loadImages.
        if (result == 999) {
            backgroundImage.setVisibility(View.GONE);
            regionImage.setVisibility(View.VISIBLE);
        }
    }
}
