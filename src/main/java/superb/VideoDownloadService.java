package superb;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.fosteerr.superb.browser.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's download service. Each com.bckd.add.vi.* start command goes, one after another on the
 * service's own thread, to the task handler registered for it: "m3u8_download" for the .38.
 * actions, "video_download" for the others. The service stops once no command is waiting and no
 * handler has a transfer left; transfers still running when it is destroyed end as paused.
 */
public class VideoDownloadService extends Service {
    private HandlerThread thread;
    private Handler worker;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicInteger pending = new AtomicInteger();
    private int lastStartId;

    private final BaseController serviceOverListener = new BaseController() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.msg_action_video_download_service_over
                    || msg.what == R.id.msg_action_m3u8_download_service_over) {
                stopIfIdle();
            }
        }
    };

    private MainActivity getApp() {
        return (MainActivity) getApplication();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        thread = new HandlerThread("download-service");
        thread.start();
        worker = new Handler(thread.getLooper());
        getApp().register(serviceOverListener);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        lastStartId = startId;
        if (intent == null || intent.getAction() == null) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        final DownloadHandler handler = getHandler(intent.getAction());
        pending.incrementAndGet();
        worker.post(() -> {
            try {
                handler.handleIntent(intent, startId);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                pending.decrementAndGet();
                main.post(this::stopIfIdle);
            }
        });
        return START_NOT_STICKY;
    }

    private DownloadHandler getHandler(String action) {
        return getApp().getTaskHandler(action.startsWith("com.bckd.add.vi.38.") ? "m3u8_download" : "video_download");
    }

    private void stopIfIdle() {
        if (pending.get() == 0 && getHandler("").isIdle() && getHandler("com.bckd.add.vi.38.").isIdle()) {
            stopSelf(lastStartId);
        }
    }

    @Override
    public void onDestroy() {
        getApp().unregister(serviceOverListener);
        getHandler("").pauseAll();
        getHandler("com.bckd.add.vi.38.").pauseAll();
        thread.quitSafely();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
