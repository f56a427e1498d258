/*
 * Callbacks a row holder implements to act when its row is attached, detached or recycled.
 */
package superb;

public interface ItemLifecycle {
    void onDetach();
    void onAttach();
    void onRecycle();
}
