package superb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Loads the swipe panel's apps, favourites and quick-setting tiles on a worker thread and hands
 * them to the callback on the main thread.
 */
public class FavoritesManager {

    final Context context;
    WeakReference<FavoritesCallback> callback;

    public FavoritesManager(Context context) {
        this.context = context;
    }

    public void setCallback(FavoritesCallback callback) {
        this.callback = new WeakReference<>(callback);
    }

    public void load() {
        callback.get().onLoadStarted();
        new Thread(new FavoritesLoadTask(this, new Handler(Looper.getMainLooper()))).start();
    }
}
