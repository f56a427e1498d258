/*
 * Fetches the server config on a background thread, then parses its "ads" object on the main
 * thread. Each key that names a known scene has its per-channel overrides written into that
 * scene's weighted placement, and its buckets rebuilt when the scene lists any. Each bucket item
 * becomes an adapter chosen by its network. The module re-reads its placements after every parse,
 * whether it succeeded or not.
 */
package superb;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Applies the ad settings that ship in the server's config ("ads"): per scene key, each channel's
 * settings and the weighted buckets of its ads by network ("am", "fb" and "mp" with a unit id and
 * size, "direct" with a URL).
 */
public class AdConfigLoader {

    /**
     * Fetches the config in the background; on the main thread it applies the settings and reads
     * the placements again for the current channel. A failed fetch leaves them as they are.
     */
    static void load(MainActivity app, MainModule module) {
        // The handler is built on the calling side so that apply runs on the main looper rather
        // than on the fetch thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                UrlBuilder urls = new UrlBuilder();
                // One UrlBuilder supplies both the host that fetchBytes prefixes and the config
                // path.
                byte[] data = new ApiClient(app, urls).fetchBytes(urls.buildConfigUrl());
                main.post(() -> apply(new String(data, StandardCharsets.UTF_8), module));
            } catch (TaskResult e) {
                e.printStackTrace();
            }
        }).start();
    }

    private static void apply(String config, MainModule module) {
        try {
            // A config without an "ads" object throws here, so no scene is touched, but
            // refreshPlacements still runs below.
            JSONObject ads = new JSONObject(config).getJSONObject("ads");
            for (Iterator<String> keys = ads.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Keys that byKey does not recognise return null and are skipped.
                FeatureSwitch scene = FeatureSwitch.byKey(key);
                if (scene != null) {
                    applyScene(key, ads.getJSONObject(key), module.getPlacements().get(scene).getWeighted());
                }
            }
        } catch (JSONException e) {
            // A JSON error inside one scene ends the loop: scenes handled earlier keep what was
            // applied, and later ones keep their old settings.
            e.printStackTrace();
        }
        module.refreshPlacements();
    }

    private static void applyScene(String key, JSONObject scene, WeightedAdPlacement placement) throws JSONException {
        // A scene without "channels" writes no overrides but can still carry buckets.
        JSONObject channels = scene.has("channels") ? scene.getJSONObject("channels") : new JSONObject();
        for (Iterator<String> names = channels.keys(); names.hasNext(); ) {
            String channel = names.next();
            JSONObject settings = channels.getJSONObject(channel);
            // Each override is written only when its field is present, so an absent field writes
            // nothing for that channel.
            if (settings.has("enabled")) {
                placement.putBoolOverride(channel, settings.getBoolean("enabled"));
            }
            if (settings.has("refresh_hours")) {
                placement.putRefreshHoursOverride(channel, settings.getInt("refresh_hours"));
            }
            if (settings.has("max_shows")) {
                placement.putMaxShowsOverride(channel, settings.getInt("max_shows"));
            }
            if (settings.has("cooldown")) {
                // The JSON number is read as a double and narrowed to float.
                placement.putCooldownOverride(channel, (float) settings.getDouble("cooldown"));
            }
            if (settings.has("timeout")) {
                placement.putTimeoutOverride(channel, settings.getInt("timeout"));
            }
        }
        // Without a "buckets" array, the placement's buckets are left as they were.
        JSONArray buckets = scene.optJSONArray("buckets");
        if (buckets == null) {
            return;
        }
        ArrayList<WeightedBucket> list = new ArrayList<>();
        for (int i = 0; i < buckets.length(); i++) {
            // Each bucket needs an "items" array and an integer "weight". If either is missing,
            // JSONException abandons this scene and the loop in apply.
            JSONArray items = buckets.getJSONObject(i).getJSONArray("items");
            ArrayList<AdItem> ads = new ArrayList<>();
            for (int j = 0; j < items.length(); j++) {
                ads.add(createItem(key, items.getJSONObject(j)));
            }
            WeightedBucket bucket = new WeightedBucket();
            bucket.setWeight(buckets.getJSONObject(i).getInt("weight"));
            bucket.setItems(ads);
            list.add(bucket);
        }
        // The new list replaces the buckets as a whole, so an empty "buckets" array leaves the
        // placement with no buckets.
        placement.setBuckets(list);
    }

    private static AdItem createItem(String key, JSONObject item) throws JSONException {
        String network = item.getString("network");
        // The three SDK networks require "unit" and take "size" optionally. Any other network
        // value becomes a web ad, which requires "url".
        if ("am".equals(network)) {
            return new AdMobAdapter(item.getString("unit"), item.optString("size"));
        } else if ("fb".equals(network)) {
            return new FacebookAdapter(item.getString("unit"), item.optString("size"));
        } else if ("mp".equals(network)) {
            return new MoPubAdapter(item.getString("unit"), item.optString("size"));
        }
        return new WebViewAdapter(key, item.getString("url"));
    }
}
