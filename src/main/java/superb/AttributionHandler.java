/*
 * Passes each attribution string Kochava reports to one ReferrerHandler built from the given
 * screen and module.
 */
package superb;

import com.kochava.base.AttributionUpdateListener;

/**
 * Kochava's attribution result, handled as a referrer.
 */
public class AttributionHandler implements AttributionUpdateListener {
    private final ReferrerHandler referrerHandler;

    public AttributionHandler(MainActivity app, MainModule module) {
        referrerHandler = new ReferrerHandler(app, module);
    }

    @Override
    public void onAttributionUpdated(String attribution) {
        referrerHandler.handle(attribution);
    }
}
