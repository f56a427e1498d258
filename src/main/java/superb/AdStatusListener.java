package superb;

/**
 * A page told about ad events of its screen (such as R.id.flush_finish_interstitial).
 */
public interface AdStatusListener {

    void notifyAdsStatus(int status);
}
