package superb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The progress bar of a download row. The row's item is its tag; while the item downloads, the
 * bar redraws every second from the live state the notifiers keep, until it is detached.
 */
public class DownloadProgressView extends View {
    private final Paint track = new Paint();
    private final Paint bar = new Paint();
    private final Runnable tick = this::invalidate;

    public DownloadProgressView(Context context) {
        super(context);
        track.setColor(Color.rgb(230, 230, 230));
        bar.setColor(Color.rgb(66, 133, 244));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        HistoryItem item = (HistoryItem) getTag();
        if (item == null || item.getStatus() == 4) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), track);
        canvas.drawRect(0, 0, getWidth() * getFraction(item), getHeight(), bar);
        removeCallbacks(tick);
        if (item.getStatus() == 5) {
            postDelayed(tick, 1000);
        }
    }

    /**
     * The received share of the item: from the live state while it runs, else from the item.
     */
    private float getFraction(HistoryItem item) {
        MainActivity app = (MainActivity) AppContext2.getInstance();
        long[] state = item instanceof VideoDownloadItem ? app.getVideoNotifier().getState(item.getId())
                : app.getM3u8Notifier().getState(item.getId());
        DownloadItem download = (DownloadItem) item;
        long total = state != null && state[0] > 0 ? state[0] : download.getTotalSize();
        long received = state != null ? state[1] : download.getProgress();
        return total <= 0 ? 0 : Math.min(1f, (float) received / total);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }
}
