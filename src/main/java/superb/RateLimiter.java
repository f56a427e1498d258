/*
 * A token-bucket throttle that makes callers sleep so that bytes pass at about rateKbps KiB per
 * second, in buckets of 8192 bytes.
 */
package superb;

public class RateLimiter {
    private static final Long BUCKET_SIZE = Long.valueOf(8192);
    private static final Long KILO = Long.valueOf(1024);
    private long bucketFill = 0;
    private long lastRefillNanos = System.nanoTime();
    private long nanosPerUnit;

    private int rateKbps = 1024;

    public RateLimiter() {
        // 8192 * 1e9 / (1024 * 1024) = 7812500 ns, so one 8 KiB bucket every 7.8125 ms, which is 1
        // MiB per second.
        this.nanosPerUnit = (BUCKET_SIZE.longValue() * 1000000000) / (((long) this.rateKbps) * KILO.longValue());

    }

    // Blocks the caller so that at most one bucket is consumed per nanosPerUnit.
    public synchronized void throttle(long bytes) {
        this.bucketFill += bytes;
        // The fill is drained one whole bucket at a time until no more than one bucket remains.
        // For example, throttle(20000) waits twice and leaves 3616 bytes pending.
        while (this.bucketFill > BUCKET_SIZE.longValue()) {
            long nanoTime = System.nanoTime();

            long elapsed = nanoTime - this.lastRefillNanos;
            long waitNanos = this.nanosPerUnit - elapsed;
            if (waitNanos > 0) {
                try {
                    Thread.sleep(waitNanos / 1000000, (int) (waitNanos % 1000000));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            this.bucketFill -= BUCKET_SIZE.longValue();
            if (waitNanos <= 0) {
                waitNanos = 0;
            }
            // The next slot starts where this one ended, or at the current time if the caller was
            // already late, so idle time is never banked as credit.
            this.lastRefillNanos = nanoTime + waitNanos;
        }
    }
}
