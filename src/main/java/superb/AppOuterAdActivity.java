/*
 * Shows an interstitial ad on a translucent page, then closes itself. onCreate logs a show event
 * and reads the scene key from the "entrance_name" extra. If there is an ad module and a known
 * FeatureSwitch whose loader is an InterstitialAdLoader, it logs a request and shows the ad,
 * finishing at once if showing fails. A delayed message closes the page ten seconds later through
 * handleMessage and finishSafely.
 */
package superb;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.fosteerr.superb.browser.R;

import java.lang.ref.WeakReference;

public class AppOuterAdActivity extends BaseMessageActivity {

    /**
     * Weak self-reference set in onCreate and cleared in onDestroy, but only while it still points
     * to this instance.
     */
    public WeakReference<AppOuterAdActivity> selfRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initSelfRef();
        setContentView(R.layout.activity_observer);
        SystemBarUtils.setTranslucent(this, true);
        Analytics.logEvent(app, "func", "show", "ObserActivity");
        if (app.getAdModule() == null)
            return;
        String launchName = getIntent().getStringExtra("entrance_name");
        if (TextUtils.isEmpty(launchName))
            return;
        FeatureSwitch scene = FeatureSwitch.byKey(launchName);
        // Each early return also skips the ten-second close message below, so the page stays open
        // until the user leaves it.
        if (scene == null)
            return;
        AdLoader launcher = scene.getController();
        if (launcher instanceof InterstitialAdLoader) {
            Analytics.logEvent(app, "func", "request", FeatureSwitch.APP_OUTER_AD.getKey());
            if (!((InterstitialAdLoader) launcher).show(true)) {
                finishSafely();
            }
        }
        // Close the page on its own after ten seconds.
        app.sendMessageDelayed(R.id.poster_msg_ad_close_app_outer_activity, 10000L);
    }

    private void initSelfRef() {
        this.selfRef = new WeakReference<>(this);
    }

    protected void onInitNoop() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (selfRef != null && selfRef.get() == this) {
            selfRef = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == R.id.poster_msg_ad_close_app_outer_activity) {
            finishSafely();
        }
    }

    public void finishSafely() {
        // Both the failed show and the timed message can reach this, so the isFinishing check
        // keeps finish from running twice.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return super.onTouchEvent(ev);
    }
}
