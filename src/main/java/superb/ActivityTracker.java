/*
 * Callbacks telling a caller whether a load succeeded or failed.
 */
package superb;

public interface ActivityTracker {
    void onLoadSuccess();

    void onLoadFailure();
}
