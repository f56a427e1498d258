/*
 * Callbacks for the start of a load and its success or failure.
 */
package superb;

public interface LoadCallback {
    void onStart();

    void onSuccess();

    void onFailure();
}
