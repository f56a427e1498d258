/*
 * Sets an image on an ImageView through a chained builder. A resource id is set at once. A URL is
 * first looked up in a shared in-memory cache, and on a miss it is fetched on a two-thread pool,
 * transformed, cached, and posted to the main thread. PENDING keeps the latest URL asked for each
 * view, and show drops any result for a URL the view no longer waits for. Fetch errors leave the
 * placeholder in place.
 */
package superb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image (drawable id, URL or ImageSource) into an ImageView:
 * {@code ImageLoader.with(ctx).load(x).transform(t).placeholder(id).into(view)}.
 */
public class ImageLoader {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * LruCache's default sizeOf counts each entry as 1, so this keeps up to 64 bitmaps, not 64
     * bytes.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(64);
    /** The URL each view waits for, so a recycled view does not show an older load. */
    private static final Map<ImageView, String> PENDING = new WeakHashMap<>();

    private Object source;
    private CenterCropTransform transform;
    private int placeholder;
    private ImageLoadListener<? super Bitmap> listener;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public static void load(String url, ImageView view, Context context) {
        load(url, view, context, null);
    }

    public static void load(String url, ImageView view, Context context, ImageLoadListener<? super Bitmap> listener) {
        with(context).load(url).listener(listener).into(view);
    }

    /** A background may hold a second "https://" address (the region image); only the first loads. */
    public static void loadBackground(String url, ImageView view, Context context) {
        int second = url.indexOf("https://", 1);
        load(second > 0 ? url.substring(0, second) : url, view, context);
    }

    public ImageLoader load(Object source) {
        this.source = source;
        return this;
    }

    public ImageLoader transform(CenterCropTransform transform) {
        this.transform = transform;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        this.placeholder = resId;
        return this;
    }

    public ImageLoader listener(ImageLoadListener<? super Bitmap> listener) {
        this.listener = listener;
        return this;
    }

    public void into(ImageView view) {
        if (view == null) {
            return;
        }
        if (source instanceof Integer) {
            view.setImageResource((Integer) source);
            return;
        }
        // Any source that is neither an Integer nor an ImageSource is cast to String.
        String url = source instanceof ImageSource ? ((ImageSource) source).getUrl() : (String) source;
        synchronized (PENDING) {
            // Recorded before any cache lookup or fetch, so a slower load started earlier for this
            // view sees a different URL in show and is discarded.
            PENDING.put(view, url);
        }
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        // A null or empty URL leaves only the placeholder, if one was set.
        if (ResourceStrings.isEmpty(url)) {
            return;
        }
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            show(view, url, cached);
            return;
        }
        // The transformed bitmap is what gets cached, so later hits for the URL skip the
        // transform. A null fetch result means nothing is cached or shown.
        EXECUTOR.execute(() -> {
            Bitmap bitmap = fetch(url);
            if (bitmap != null) {
                if (transform != null) {
                    bitmap = transform.transform(bitmap);
                }
                CACHE.put(url, bitmap);
                Bitmap result = bitmap;
                MAIN.post(() -> show(view, url, result));
            }
        });
    }

    private void show(ImageView view, String url, Bitmap bitmap) {
        synchronized (PENDING) {
            // Skips views that were given another URL since this load began, such as a recycled
            // list row.
            if (!url.equals(PENDING.get(view))) {
                return;
            }
        }
        view.setImageBitmap(bitmap);
        if (listener != null) {
            listener.onLoaded(bitmap);
        }
    }

    private static Bitmap fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each time out after 10 seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            // Bad URLs, network errors and non-image bodies all come back as null.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
