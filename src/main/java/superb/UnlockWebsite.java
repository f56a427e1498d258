package superb;

import android.app.Activity;

/**
 * The reward ad that unlocks a website.
 */
public class UnlockWebsite extends InterstitialAdLoader {
    public UnlockWebsite(FeatureSwitch scene) {
        super(scene);
    }

    /**
     * Loads the next reward ad while the screen is still there.
     */
    public void attach(Activity activity) {
        load();
    }
}
