/*
 * Callbacks through which one ad instance reports its load, failure, clicks and impressions.
 */
package superb;

/**
 * Callbacks of one ad instance.
 */
public interface AdListener {
    void onAdLoaded(AbstractAdInstance ad);

    void onAdFailed(AbstractAdInstance ad, int code, String message);

    void onAdClicked(AbstractAdInstance ad);

    void onAdImpression(AbstractAdInstance ad);
}
