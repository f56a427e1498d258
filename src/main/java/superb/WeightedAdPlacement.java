/*
 * Chooses which group of ad items a placement serves through a weighted random draw over buckets.
 * setBuckets and refresh both run pickBucket, which rebuilds fallbackAds from every bucket's items
 * and sets currentBucket. getItems and getMinPrice then read that bucket, falling back to
 * fallbackAds and the base price when no bucket exists at that index. refresh first tears down the
 * items of the current selection according to their concrete type.
 */
package superb;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WeightedAdPlacement extends AdPlacement {
    private ArrayList<AdItem> fallbackAds;
    private ArrayList<WeightedBucket> buckets;
    private int currentBucket = 0;

    public WeightedAdPlacement(long id) {
        super(id);
    }

    public List<AdItem> getFallbackAds() {
        return this.fallbackAds;
    }

    @Override
    public List<AdItem> getItems() {
        if (null == this.buckets
                || this.buckets.size() <= this.currentBucket) {
            return this.fallbackAds;
        }

        return this.buckets.get(currentBucket).getItems();
    }

    public void setFallbackAds(ArrayList<AdItem> fallbackAds) {
        this.fallbackAds = fallbackAds;
    }

    /**
     * Passes a null context, which only the fullscreen branch of refresh uses.
     */
    public void refresh() throws AdException {
        refresh(null);
    }

    public void refresh(Context context) throws AdException {
        // Items are released before the new draw, so the ones torn down belong to the previously
        // chosen bucket; an item of none of the four types is left alone.
        for (AdItem adItem : getItems()) {
            if (adItem instanceof BaseNativeAd) {
                ((BaseNativeAd)adItem).destroy();
            } else if (adItem instanceof AbstractAdInstance) {
                ((AbstractAdInstance)adItem).destroy();
            } else if (adItem instanceof AbstractActivityAd) {
                ((AbstractActivityAd)adItem).reset();
            } else if (adItem instanceof BaseFullscreenAd) {
                ((BaseFullscreenAd)adItem).destroy(context);
            }
        }
        this.pickBucket();
    }

    public void setBuckets(ArrayList<WeightedBucket> buckets) {
        this.buckets = buckets;
        this.pickBucket();
    }

    @Override
    public float getMinPrice() {
        if (null == this.buckets
                || this.buckets.size() <= this.currentBucket) {
            return super.getMinPrice();
        }
        // With a valid bucket, the price floor is that bucket's int ratio widened to float.
        return this.buckets.get(currentBucket).getRatio();
    }

    public int getCurrentBucket() {
        return this.currentBucket;
    }

    // Collects all bucket items as fallback and picks one bucket at random by weight.
    private void pickBucket() {
        if (null == this.buckets
                || this.buckets.size() == 0) {
            return;
        }

        if (null != this.fallbackAds) {
            this.fallbackAds.clear();
        }
        // A new list is made on every draw, so the list given to setFallbackAds or built by an
        // earlier draw is no longer held here.
        this.fallbackAds = new ArrayList<>();

        int[] runningTotals = new int[this.buckets.size()];
        int total = 0;
        for (int i = 0; i < this.buckets.size(); i++) {
            WeightedBucket bucket = this.buckets.get(i);
            this.fallbackAds.addAll(this.buckets.get(i).getItems());
            total += bucket.getWeight();
            runningTotals[i] = total;
        }
        // Seeded from the current clock on every draw.
        Random random = new Random(System.currentTimeMillis());
        // A total of 10 gives a draw from 0 to 9, and a draw of 4 picks the second bucket because
        // 5 > 4. If all weights are 0, no bucket is drawn and the current one stays.
        int draw = total == 0 ? 0 : random.nextInt(86400) % total;

        for (int i = 0; i < runningTotals.length; i++) {
            if (runningTotals[i] > draw) {
                this.currentBucket = i;
                break;
            }
        }
    }
}
