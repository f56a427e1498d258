package superb;

/**
 * A SlideLayout's page was swiped away.
 */
public interface OnSlideListener {
    void onSlideFinished();
}
