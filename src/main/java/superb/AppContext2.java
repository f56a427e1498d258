package superb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fosteerr.superb.browser.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app singleton: the module registry, the top activity, and the app-wide message
 * router. A message goes to onHandleMessage, then to each registered receiver, the app's controllers
 * and services before the screens, newest first, until one sets
 * {@code arg1 = R.id.msg_mob_message_end}.
 */
public abstract class AppContext2 extends Application {
    private static AppContext2 instance;

    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        route(msg);
        return true;
    });
    private final ArrayList<MessageParent> receivers = new ArrayList<>();
    final HashMap<String, ModuleEntry> modules = new HashMap<>();
    private Activity topActivity;

    public AppContext2() {
        instance = this;
    }

    public static AppContext2 getInstance() {
        return instance;
    }

    /**
     * Posts the wallpaper-gift notification from the given context, or from the app when null.
     */
    public abstract void showNotification(Context context);

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (topActivity == activity) {
                    topActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public abstract BaseTaskManager getBaseTaskManager();

    /** The module registered under the key, created on first lookup when lazy; null if none. */
    public BaseModule getModule(String key) {
        ModuleEntry entry = modules.get(key);
        if (entry == null) {
            return null;
        }
        if (!entry.created) {
            entry.created = true;
            entry.module.onCreate();
            entry.module.onStart();
        }
        return entry.module;
    }

    /** The app's folder name, relative to a storage root. */
    public String getWebViewHelperPath() {
        return getPackageName();
    }

    /** The resumed activity, or null when none is in front. */
    public Activity getTopActivity() {
        return topActivity;
    }

    /** True when no activity of the app is started. */
    public boolean isInBackground() {
        return ForegroundTracker.getActivityCount() == 0;
    }

    public void register(MessageParent receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregister(MessageParent receiver) {
        receivers.remove(receiver);
    }

    public void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public void sendMessage(Message msg) {
        handler.sendMessage(Message.obtain(msg));
    }

    public void sendMessageDelayed(int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void sendMessageDelayed(Message msg, long delayMillis) {
        handler.sendMessageDelayed(Message.obtain(msg), delayMillis);
    }

    public void removeMessage(int what) {
        handler.removeMessages(what);
    }

    private void route(Message msg) {
        onMessageReceived(msg);
        onHandleMessage(msg);
        ArrayList<MessageParent> targets = new ArrayList<>(receivers);
        targets.sort((a, b) -> Boolean.compare(b instanceof Activity, a instanceof Activity));
        for (int i = targets.size() - 1; i >= 0 && msg.arg1 != R.id.msg_mob_message_end; i--) {
            if (receivers.contains(targets.get(i))) {
                targets.get(i).handleMessage(msg);
            }
        }
    }

    /** Sees every message first. */
    protected void onMessageReceived(Message msg) {
    }

    /** The app's own handling of a message, before any receiver. */
    protected void onHandleMessage(Message msg) {
    }
}
