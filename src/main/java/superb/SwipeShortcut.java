/*
 * Action tile of itemType 3 that also keeps its position. Its arguments reach AppItem in a
 * different order.
 */
package superb;

public class SwipeShortcut extends AppItem {

    private int position;

    public SwipeShortcut(int id, int type, int position, String value, String key, String action) {
        super(id, key, value, type, action);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

}
