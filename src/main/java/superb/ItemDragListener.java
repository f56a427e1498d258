package superb;

/**
 * Drag of a tile in edit mode. left/top are the tile's corner and touchDx/touchDy the touch point
 * inside it, all in CircularMenuView coordinates.
 */
public interface ItemDragListener {
    void onDragStart(DraggableFrame item, float left, float top, float touchDx, float touchDy);

    void onDragEnd();
}
