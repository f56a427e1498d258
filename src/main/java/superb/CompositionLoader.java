/*
 * Reads a whole asset file into memory, parses it as JSON and builds a LottieComposition from its
 * w, h, ip, op and fr fields, with empty collections for the rest. Any failure comes back inside
 * the LoadResult instead of being thrown.
 */
package superb;

import android.content.Context;
import android.graphics.Rect;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;

/**
 * Loads an animation file from the assets synchronously and reads its frame, rate and size header.
 */
public class CompositionLoader {
    public static LoadResult<LottieComposition> load(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            // The buffer size comes from available(). The loop fills the buffer until it is full
            // or the stream ends, and only the bytes read are decoded.
            byte[] data = new byte[in.available()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            JSONObject json = new JSONObject(new String(data, 0, read, "UTF-8"));
            LottieComposition composition = new LottieComposition();
            // Missing fields fall back to defaults: w, h, ip and op to 0, and fr to 30. An empty
            // JSON object therefore gives a 0×0 composition at 30 frames per second.
            composition.init(new Rect(0, 0, json.optInt("w"), json.optInt("h")), (float) json.optDouble("ip", 0),
                    (float) json.optDouble("op", 0), (float) json.optDouble("fr", 30), new ArrayList<>(),
                    new LongArrayMap<>(), new HashMap<>(), new HashMap<>(), new IntArrayMap<>(), new HashMap<>(),
                    new ArrayList<>());
            return new LoadResult<>(composition);
        } catch (Exception e) {
            return new LoadResult<>(e);
        }
    }
}
