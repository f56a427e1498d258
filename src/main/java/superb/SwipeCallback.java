/*
 * Host listener that SwipeManager notifies of swipe, show and hide events per side, and asks for
 * the current side.
 */
package superb;

public interface SwipeCallback {

    void onSwipe(Side side);

    void onShow(Side side);

    void onHide(Side side);

    Side getSide();
}
