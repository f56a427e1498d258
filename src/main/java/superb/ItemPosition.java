package superb;

/**
 * Centre of a tile slot of a CircularMenuView.
 */
public class ItemPosition {
    public float x;
    public float y;

    public ItemPosition(CircularMenuView menu, float x, float y) {
        this.x = x;
        this.y = y;
    }
}
