package superb;

/**
 * Told when a web client sees the page jump to another address.
 */
public interface WebJumpCallback {
    void onWebJump();
}
