/*
 * Plain holder for one weighted group of ad items: weight sets its share of the random draw in
 * WeightedAdPlacement, and ratio serves as that placement's minimum price while this bucket is
 * chosen.
 */
package superb;

import java.util.ArrayList;

public class WeightedBucket {
    private int weight;
    private int ratio;
    private ArrayList<AdItem> items;

    public int getWeight() {
        return this.weight;
    }

    public int getRatio() {
        return this.ratio;
    }

    public ArrayList<AdItem> getItems() {
        return this.items;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setItems(ArrayList<AdItem> items) {
        this.items = items;
    }
}
