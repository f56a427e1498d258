/*
 * Tracks one scene's ad with flags. load sets loading, a success callback sets loaded and stamps
 * loadTime, show sets showing, and release or a closed full-screen ad clears them. View ads work
 * through a queue built from the placement's items and fallbacks, and each failure advances to the
 * next entry. Outcomes leave as app messages through post and record, and show succeeds only after
 * a load has completed.
 */
package superb;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.fosteerr.superb.browser.R;
import com.poster.ads.SdkApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads and shows one scene's ad and reports it through the app's poster_msg_* messages, with the
 * scene key as msg.obj. View scenes try the placement's ads in order, then its fallback ads, then
 * the ad service's own ad; full-screen scenes use the ad service.
 */
public class AdLoader implements AdListener, SdkApp.AdCallback {
    /**
     * The values that scene.kind is compared against. NONE never loads, VIEW yields an ad view,
     * and INTERSTITIAL and REWARD are loaded and shown by the ad service.
     */
    static final int NONE = 0;
    static final int VIEW = 1;
    static final int INTERSTITIAL = 2;
    static final int REWARD = 3;

    protected final FeatureSwitch scene;
    /**
     * Ads still to try, in order and without duplicates; loadNext consumes it and release empties
     * it.
     */
    private final List<AdItem> pending = new ArrayList<>();
    /**
     * Set when an adapter reports success; stays null when the ad service supplied the view.
     */
    protected AbstractAdInstance item;
    private View view;
    private boolean loading;
    private boolean loaded;
    private boolean showing;
    /**
     * Wall-clock milliseconds of the last successful load, compared in isExpired.
     */
    private long loadTime;

    public AdLoader(FeatureSwitch scene) {
        this.scene = scene;
    }

    /**
     * True while an ad is loaded or loading; false when the scene has no ad or is switched off.
     */
    public boolean load() {
        // A repeat call while loading or loaded starts nothing new and still reports true.
        if (loaded || loading) {
            return true;
        }
        if (scene.kind == NONE || !scene.isEnabled()) {
            return false;
        }
        loading = true;
        if (scene.kind == VIEW) {
            WeightedAdPlacement weighted = scene.getPlacement().getWeighted();
            // Items are queued first and fallback ads after them; an ad found in both lists is
            // queued once, at its first position.
            addPending(weighted.getItems());
            addPending(weighted.getFallbackAds());
            loadNext();
        } else {
            AdManager.getInstance().getAds().load(scene.getKey(), true, this);
        }
        return true;
    }

    private void addPending(List<AdItem> items) {
        if (items == null) {
            return;
        }
        for (AdItem ad : items) {
            if (!pending.contains(ad)) {
                pending.add(ad);
            }
        }
    }

    private void loadNext() {
        while (!pending.isEmpty()) {
            // Takes from the head so ads are tried in queue order; entries that are not view ad
            // instances are dropped.
            AdItem next = pending.remove(0);
            if (!(next instanceof AbstractAdInstance)) {
                continue;
            }
            AbstractAdInstance ad = (AbstractAdInstance) next;
            try {
                ad.setExtra(this);
                // A synchronous AdException moves straight to the next entry. An asynchronous
                // failure returns through onAdFailed, which calls loadNext again.
                ad.load();
                return;
            } catch (AdException e) {
                record("failed", ad.getProvider());
            }
        }
        // Reached when the queue is empty. The second argument is false here, while load passes
        // true for full-screen scenes.
        AdManager.getInstance().getAds().load(scene.getKey(), false, this);
    }

    public boolean show(boolean outer) {
        // Fails when nothing is loaded or an ad already shows, so a second call before hide
        // returns false.
        if (!loaded || showing) {
            return false;
        }
        showing = true;
        // View ads are not shown here; only full-screen kinds are handed to the service, with
        // REWARD passed as true.
        if (scene.kind != VIEW) {
            AdManager.getInstance().getAds().show(scene.getKey(), scene.kind == REWARD, this);
        }
        scene.getPlacement().markShown();
        return true;
    }

    public void hide() {
        showing = false;
        // Detaching the view from its parent lets it be attached to another container later.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Drops the loaded ad, so the next load fetches a new one.
     */
    public void release() {
        // hide runs first so the view leaves its parent before the references are dropped.
        hide();
        if (item != null) {
            try {
                item.destroy();
            } catch (AdException e) {
                e.printStackTrace();
            }
        }
        item = null;
        view = null;
        loaded = false;
        loading = false;
        // With the queue cleared, the next load rebuilds it from the placement.
        pending.clear();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isAvailable() {
        // A view scene also needs a view. For example, a load that ended with a null item and a
        // null view is loaded but not available.
        return loaded && (scene.kind != VIEW || getView() != null);
    }

    /**
     * Not loaded, or loaded longer ago than the placement's refresh hours.
     */
    public boolean isExpired() {
        // Example: with 2 refresh hours the limit is 7,200,000 ms, so an ad loaded 7,200,001 ms
        // ago counts as expired.
        return !loaded || System.currentTimeMillis() - loadTime
                > scene.getPlacement().getWeighted().getRefreshHours() * 3600000L;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public View getView() {
        // Adapter ads supply their own view; service ads use the view stored at load.
        return item != null ? item.getView() : view;
    }

    private void onLoaded(AbstractAdInstance ad, View adView) {
        item = ad;
        view = adView;
        loading = false;
        loaded = true;
        loadTime = System.currentTimeMillis();
        // Only service views get this click handler; adapter clicks arrive through onAdClicked
        // instead.
        if (adView != null) {
            adView.setOnClickListener(v -> post(R.id.poster_msg_ad_common_scene_click));
        }
        // Three scenes have their own loaded message. Every other scene gets the common view
        // message or the interstitial one, chosen by kind.
        if (scene == FeatureSwitch.WEATHER) {
            post(R.id.poster_msg_weather_ad_loaded);
        } else if (scene == FeatureSwitch.SWIPE) {
            post(R.id.poster_msg_swipe_ad_loaded);
        } else if (scene == FeatureSwitch.UNLOCK_WEBSITE) {
            post(R.id.msg_ad_unlock_video_show_loaded);
        } else {
            post(scene.kind == VIEW ? R.id.poster_msg_ad_common_scene_loaded
                    : R.id.poster_msg_ad_interstitial_loaded);
        }
    }

    @Override
    public void onLoaded(View adView) {
        onLoaded(null, adView);
    }

    @Override
    public void onShown() {
        post(R.id.poster_msg_ad_interstitial_show);
        record("show", "poster");
    }

    @Override
    public void onClosed(boolean rewarded) {
        // With loaded cleared, the next load requests a new full-screen ad.
        loaded = false;
        showing = false;
        // The reward message is sent only for the unlock scene, and before the closed message.
        if (rewarded && scene == FeatureSwitch.UNLOCK_WEBSITE) {
            post(R.id.msg_ad_unlock_video_show_reward);
        }
        post(R.id.poster_msg_ad_interstitial_closed);
    }

    @Override
    public void onAdLoaded(AbstractAdInstance ad) {
        onLoaded(ad, null);
    }

    @Override
    public void onAdFailed(AbstractAdInstance ad, int code, String message) {
        // The failure is recorded before moving on, so each failed provider is counted once per
        // attempt.
        record("failed", ad.getProvider());
        loadNext();
    }

    @Override
    public void onAdClicked(AbstractAdInstance ad) {
        post(R.id.poster_msg_ad_common_scene_click);
    }

    @Override
    public void onAdImpression(AbstractAdInstance ad) {
        record("show", ad.getProvider());
    }

    private void record(String action, String provider) {
        Message msg = Message.obtain();
        msg.what = R.id.poster_msg_ad_record;
        // The label joins provider and scene key: provider X on key Y gives "X_Y". The value is 1
        // here, whereas Analytics records 0.
        msg.obj = new RecordEvent("ad", action, provider + "_" + scene.getKey(), 1);
        AppContext2.getInstance().sendMessage(msg);
    }

    private void post(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        // Receivers tell scenes apart by msg.obj, which holds the scene key.
        msg.obj = scene.getKey();
        AppContext2.getInstance().sendMessage(msg);
    }
}
