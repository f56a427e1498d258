package superb;

/**
 * One row of a multi-type list: the view type it is drawn with and the data it shows.
 */
public class ListItem {
    private final int viewType;
    private final Object data;

    public ListItem(int viewType, Object data) {
        this.viewType = viewType;
        this.data = data;
    }

    public int getViewType() {
        return viewType;
    }

    public Object getData() {
        return data;
    }
}
