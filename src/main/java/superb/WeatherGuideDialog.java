package superb;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.fosteerr.superb.browser.R;

/**
 * Introduces the weather page and opens it. It is built on the application context, so it shows as
 * an overlay window, and only while the app may draw overlays.
 */
public class WeatherGuideDialog extends CommonDialog {

    public WeatherGuideDialog(Context context) {
        super(context);
        setTitle(context.getString(R.string.weather_guide_title));
        setMessage(context.getString(R.string.weather_guide_desc));
        setButton(BUTTON_POSITIVE, context.getString(R.string.weather_guide_open),
                (dialog, which) -> ((MainActivity) AppContext2.getInstance()).getWeatherModule().launchFullScreenActivity());
        getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
    }

    @Override
    public void show() {
        if (SystemUiCheck.isGranted(getContext())) {
            super.show();
        }
    }
}
