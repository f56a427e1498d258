package superb;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * An app module registered under a key. The app creates it (onCreate, onStart) when it starts, or
 * on first lookup when lazy, and stops it on shutdown. Its own messages go to handleMessage.
 */
public abstract class BaseModule {
    protected final AppContext2 host;
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        handleMessage(msg);
        return true;
    });

    public BaseModule(AppContext2 host, String name) {
        this.host = host;
    }

    protected void onCreate() {
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    /** Drops the module's cached data. */
    public void reset() {
    }

    protected void handleMessage(Message msg) {
    }

    public void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }
}
