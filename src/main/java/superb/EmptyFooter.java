package superb;

/**
 * Data of the 18+ privacy row: whether its site browser has been opened.
 */
public class EmptyFooter implements FullSpanItem {
    private boolean watched;

    public boolean isWatched() {
        return watched;
    }

    public void setWatched(boolean watched) {
        this.watched = watched;
    }
}
