/*
 * Subclasses supply the thread count and the item callbacks, and drive transfers through
 * onBeforeStart, onBeforePause and onBeforeDelete. Each Transfer is put in the map by file path
 * before it goes to the pool. It leaves the map through stop or at the end of its own run, and
 * whichever transfer empties the map calls notifyServiceOver. stop flags a transfer and waits on
 * its latch, so a later start, pause or delete does not overlap the old thread's writes to the
 * file.
 */
package superb;

import android.content.Intent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The download engine behind a service task handler. Each started item's URL is fetched over HTTP
 * into its file on a pool of getThreadCount() threads, going on from the bytes already on disk.
 * A transfer ends in handleStatus with 0 done, 2 no space left, 3 paused (the service stopped),
 * 4 the file cannot be written, 5 the file was removed, or 1 failed. A transfer stopped by pause
 * or delete reports nothing.
 */
public abstract class DownloadHandler {
    protected AppContext2 context;
    /** Running and queued transfers by file path: m3u8 segments share their item id. */
    private final Map<String, Transfer> transfers = new ConcurrentHashMap<>();
    /**
     * The pool starts with one thread, and onBeforeStart resizes it to getThreadCount before each
     * submit. The unbounded queue holds transfers beyond that count.
     */
    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), runnable -> {
        Thread thread = new Thread(runnable, "download-worker");
        thread.setDaemon(true);
        return thread;
    });

    public DownloadHandler(AppContext2 context) {
        this.context = context;
        // Lets core threads end after 30 idle seconds as well, so an idle handler keeps no
        // threads.
        pool.allowCoreThreadTimeOut(true);
    }

    public abstract void handleIntent(Intent intent, int startId);

    public abstract void notifyServiceOver();

    protected abstract int getThreadCount();

    public abstract void handleStatus(int status, DownloadItem item);

    public abstract void updateProgress(DownloadItem item, long current);

    public abstract void onItemRemoved(DownloadItem item);

    public abstract void onItemQueued(DownloadItem item);

    public abstract void onItemPaused(DownloadItem item);

    protected void onBeforeStart(DownloadItem item) {
        // Any earlier transfer of the same path is stopped first, so two threads do not write one
        // file.
        stop(item);
        int threads = getThreadCount();
        // ThreadPoolExecutor rejects a core size above the maximum and a maximum below the core
        // size, so the order depends on the direction. Growing from 2 to 4 raises the maximum
        // first; shrinking from 4 to 2 lowers the core first.
        if (threads > pool.getMaximumPoolSize()) {
            pool.setMaximumPoolSize(threads);
            pool.setCorePoolSize(threads);
        } else {
            pool.setCorePoolSize(threads);
            pool.setMaximumPoolSize(threads);
        }
        Transfer transfer = new Transfer(item);
        transfers.put(item.getFilePath(), transfer);
        // The map counts running and queued transfers, this one included. With 2 threads, the
        // third started item is reported as queued.
        if (transfers.size() > threads) {
            onItemQueued(item);
        }
        pool.execute(transfer);
    }

    protected void onBeforePause(DownloadItem item) {
        // Only a transfer that was running or queued is reported as paused.
        if (stop(item)) {
            onItemPaused(item);
        }
    }

    protected void onBeforeDelete(DownloadItem item) {
        stop(item);
        // The file is deleted after stop returns, that is, once the worker has ended or the
        // 10-second wait has run out.
        new File(item.getFilePath()).delete();
        onItemRemoved(item);
    }

    public boolean isIdle() {
        return transfers.isEmpty();
    }

    /**
     * The service is going away: every transfer still running ends as paused.
     */
    public void pauseAll() {
        // Iterates over a copy because stop removes entries from the map. The status is reported
        // here because a stopped transfer reports nothing itself.
        for (Transfer transfer : new ArrayList<>(transfers.values())) {
            stop(transfer.item);
            handleStatus(3, transfer.item);
        }
    }

    /**
     * Stops the item's transfer and waits until its thread has let go of the file. False when
     * none was running or queued.
     */
    private boolean stop(DownloadItem item) {
        Transfer transfer = transfers.remove(item.getFilePath());
        if (transfer == null) {
            return false;
        }
        // The read loop checks this flag before each chunk, and run checks it before the download
        // starts.
        transfer.stopped = true;
        // A transfer still in the queue is simply removed. A running one is awaited for up to 10
        // seconds, unless stop runs on that transfer's own thread, where the latch cannot fall
        // until the call returns.
        if (!pool.remove(transfer) && transfer.worker != Thread.currentThread()) {
            try {
                transfer.ended.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so callers can still see it.
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    private int download(Transfer transfer) {
        DownloadItem item = transfer.item;
        File file = new File(item.getFilePath());
        File dir = file.getAbsoluteFile().getParentFile();
        // Status 4 when the path is a folder, or when its parent folder is missing and cannot be
        // made.
        if (file.isDirectory() || (!dir.isDirectory() && !dir.mkdirs())) {
            return 4;
        }
        // The bytes already on disk are the resume point; a missing file gives 0.
        long done = file.length();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(item.getUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            for (Map.Entry<String, String> header : item.getExtras().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (done > 0) {
                // Asks only for the rest of the file: with 1000 bytes on disk the header is
                // "bytes=1000-".
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            // A 416 reply means the range starts past the end. When the disk already holds the
            // known total (1000 of 1000), the item counts as done.
            if (code == 416 && done > 0 && done == item.getTotalSize()) {
                return 0;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                return 1;
            }
            if (code == HttpURLConnection.HTTP_OK) {
                // A 200 reply carries the whole body, so the file is rewritten from the start
                // instead of appended to.
                done = 0;
            }
            long length = connection.getContentLengthLong();
            if (length > 0) {
                // Content-Length counts only the bytes sent: 1000 on disk plus 4000 sent sets the
                // total to 5000, and the free-space check needs only 4000.
                item.setTotalSize(done + length);
                if (dir.getUsableSpace() < length) {
                    return 2;
                }
            }
            OutputStream out;
            try {
                // Appends when resuming and truncates otherwise.
                out = new FileOutputStream(file, done > 0);
            } catch (FileNotFoundException e) {
                return 4;
            }
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                // The flag is checked before each read, so a stop takes effect within one 16 KB
                // chunk or one read timeout.
                while (!transfer.stopped && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Writes to an open stream can go on after the file is deleted, so the file's
                    // presence is checked after each chunk.
                    if (!file.exists()) {
                        return 5;
                    }
                    updateProgress(item, done);
                }
            } finally {
                out.close();
            }
            // A stop that comes after the last read still gives 3; run drops that status because
            // stopped is set.
            return transfer.stopped ? 3 : 0;
        } catch (IOException e) {
            String message = String.valueOf(e.getMessage());
            // Storage-full errors are told apart only by their message text. getMessage may return
            // null, so String.valueOf turns it into text first.
            return message.contains("ENOSPC") || message.contains("No space left") ? 2 : 1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private class Transfer implements Runnable {
        final DownloadItem item;
        /**
         * Counted down once run ends, whatever the outcome; stop waits on it.
         */
        final CountDownLatch ended = new CountDownLatch(1);
        /**
         * Volatile, because stop sets it from another thread while the worker reads it.
         */
        volatile boolean stopped;
        volatile Thread worker;

        Transfer(DownloadItem item) {
            this.item = item;
        }

        @Override
        public void run() {
            worker = Thread.currentThread();
            int status;
            try {
                // A transfer that was stopped after a worker had already taken it skips the
                // download.
                status = stopped ? 3 : download(this);
            } finally {
                // Removes only this exact transfer, so a newer transfer registered for the same
                // path by a restart stays in the map.
                transfers.remove(item.getFilePath(), this);
                ended.countDown();
            }
            // A stopped transfer is reported by the code that stopped it (pauseAll) or not at all.
            if (!stopped) {
                handleStatus(status, item);
            }
            // The transfer that leaves the map empty signals that the service can end; a transfer
            // started meanwhile keeps the map non-empty.
            if (transfers.isEmpty()) {
                notifyServiceOver();
            }
        }
    }
}
