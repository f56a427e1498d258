package superb;

/**
 * A screen part with its own timer messages.
 */
public interface MessageHost {
    void sendEmptyMessage(int what);
}
