package superb;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Quarter-circle menu pinned to a bottom corner of the view. Three item groups are laid out in
 * neighbouring 90-degree quadrants around that corner. Rotating the canvas in quarter turns brings
 * one group on screen at a time.
 */
public class CircularMenuView extends SideGroup {

    /**
     * Base angle in degrees. rotationOffset holds the live finger offset on top of it until an
     * animation takes it in.
     */
    float rotation = 0;
    private float rotationOffset = 0;
    private int measuredWidth = 0, measuredHeight = 0;
    /**
     * -1 none, 0 item tap, 1 badge click, 2 add-item tap; set on down and acted on at up.
     */
    private int pendingAction = -1;
    private int rotationDirection = 0;
    private double initialAngle;
    private int currentIndex;
    private int pivotX, pivotY;
    private Map<Integer, ArrayList<DraggableFrame>> itemLists = new HashMap<>();
    private ArrayList<DraggableFrame> primaryItems = new ArrayList<>();
    private ArrayList<DraggableFrame> secondaryItems = new ArrayList<>();
    private ArrayList<ItemPosition> spareItemPositions = new ArrayList<>();
    private ArrayList<ItemPosition> itemPositions = new ArrayList<>();

    private boolean dragStarted = true;
    private float itemLeft, itemTop, itemRight, itemBottom;
    private float downX, downY;
    private boolean allowSwap = true;
    private boolean interactive = true;
    private long touchDownTime;
    boolean canSwap = true;
    ItemClickListener itemClickListener;
    ItemDragListener dragListener;
    private int dragTargetIndex;
    private RotationListener rotationListener;
    DraggableFrame selectedItem;
    private int itemHalfSize = getResources().getDimensionPixelSize(DimenRes.item_half_size);
    public int outerRadius = getResources().getDimensionPixelSize(DimenRes.outer_radius);
    public int innerRadius = getResources().getDimensionPixelSize(DimenRes.inner_radius);
    public int touchRadius = getResources().getDimensionPixelSize(DimenRes.badge_touch_size);

    public CircularMenuView(Context context) {
        this(context, null);
    }

    public CircularMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Group 0 is the same list object as primaryItems, so loadApps refills it in place. Groups
        // 1 and 2 stay empty until setShortcuts and setPinnedApps fill them.
        itemLists.put(0, primaryItems);
        itemLists.put(1, new ArrayList<DraggableFrame>());
        itemLists.put(2, new ArrayList<DraggableFrame>());
    }

    public void refreshItems() {
        try {
            removeAllViews();
            for (Map.Entry<Integer, ArrayList<DraggableFrame>> entry : itemLists.entrySet()) {
                ArrayList<DraggableFrame> items = entry.getValue();
                for (int i = 0; i < items.size(); i++) {
                    View item = items.get(i);
                    // removeAllViews has just detached this view's children, so the parent check
                    // skips items attached elsewhere and any item already added from another list.
                    if (item != null && item.getParent() == null) {
                        addView(item);
                    }
                }
            }
            requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPinnedApps(ArrayList<AppItem> pinnedApps) {
        if (itemLists.get(2).size() > 0) {
            itemLists.get(2).clear();
        }
        for (AppItem pinnedApp : pinnedApps) {
            ActionItemView av = new ActionItemView(getContext());
            // itemType 3 entries show an action key and icon id instead of a title and app icon.
            if (pinnedApp.itemType == 3) {
                av.setLabel(pinnedApp.getActionValue());
                av.setIconResource(pinnedApp.getActionId());
                av.setTag(pinnedApp);
            } else {
                av.setLabel(pinnedApp.title.toString());
                av.setBitmap(pinnedApp.icon);
                av.setTag(pinnedApp);
            }
            itemLists.get(2).add(av);
        }
    }

    public void setShortcuts(ArrayList<ShortcutInfo> shortcuts) {
        if (itemLists.get(1).size() > 0) {
            itemLists.get(1).clear();
        }
        for (ShortcutInfo shortcutInfo : shortcuts) {
            ActionItemView av = new ActionItemView(getContext());
            av.setLabel(shortcutInfo.title.toString());
            av.setIconBackground(getResources().getDrawable(Drawables.shortcut_icon_background));
            ShortcutIconLoader.getInstance().loadIcon(getContext(), av, shortcutInfo);
            av.setTag(shortcutInfo);
            itemLists.get(1).add(av);
        }
        // The add item is always last in group 1; touch and swap code keep the last slot fixed.
        AddItem addItem = new AddItem(getContext());
        itemLists.get(1).add(addItem);
    }

    public void updateStates() {
        int currentGroup = getCurrentGroup();
        for (int i = 0; i < itemLists.get(currentGroup).size(); i++) {
            DraggableFrame child = itemLists.get(currentGroup).get(i);
            if (child instanceof ActionItemView) {
                if (child.getTag() instanceof ShortcutInfo) {
                    ShortcutInfo shortcutInfo = (ShortcutInfo) child.getTag();
                    ShortcutIconLoader.getInstance().loadIcon(getContext(), child, shortcutInfo);
                }
            }
        }
    }

    public void loadApps(boolean refresh) {
        HashMap<String, AppItem> itemsMap = new HashMap<>();
        // Items are keyed by package, so an entry from ShortcutCache replaces a device item with
        // the same key. HashMap iteration leaves the resulting order unspecified.
        ArrayList<AppItem> items = new ArrayList<>();
        for (AppItem appItem : SwipeDeviceUtils.getAppItems(getContext())) {
            itemsMap.put(getPackageKey(appItem), appItem);
        }
        for (AppItem appItem : ShortcutCache.getInstance().getItems()) {
            itemsMap.put(getPackageKey(appItem), appItem);
        }
        for (String packageName : itemsMap.keySet()) {
            items.add(itemsMap.get(packageName));
        }
        List<SwipeShortcut> shortcutsList = SwipeManager.getInstance().getSettings().getItems();
        // Swipe shortcuts are inserted at their stored positions only when at least 9 apps exist.
        // The list is then cut to 9, so each inserted shortcut pushes an app off the end.
        if (shortcutsList != null && shortcutsList.size() > 0 && items.size() >= 9) {
            for (SwipeShortcut shortcut : shortcutsList) {
                items.add(shortcut.getPosition(), shortcut);
            }
        }
        if (items.size() > 9) {
            items.subList(9, items.size()).clear();
        }
        primaryItems.clear();
        for (AppItem appItem : items) {
            ActionItemView av = new ActionItemView(getContext());
            if (appItem instanceof SwipeShortcut) {
                av.setLabel(appItem.getActionValue());
                av.setIconResource(appItem.getActionId());
                av.showIndicator(appItem.getActionType());
            } else {
                av.setLabel(appItem.title.toString());
                av.setBitmap(appItem.icon);
                av.intent.launchIntent = appItem.launchIntent;
            }
            av.setTag(appItem);
            primaryItems.add(av);
        }
        if (refresh) {
            refreshItems();
        }
    }

    private String getPackageKey(AppItem appItem) {
        // Falls back to the item's identity hash so an item with no resolvable package still gets
        // its own key.
        String packageName = String.valueOf(System.identityHashCode(appItem));
        try {
            packageName = appItem.launchIntent.getComponent().getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        // The pivot is the bottom-right corner. The left side uses x 0 instead, as
        // computeItemPosition and dispatchDraw do.
        pivotX = measuredWidth;
        pivotY = measuredHeight;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(2 * itemHalfSize, 2 * itemHalfSize);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Truncates toward zero, so a rotation of -45 gives index 0, just as 45 does.
        int group = (int) (rotation / 90);
        if (isLeft()) {
            layoutItemsLeft(group);
        } else if (isRight()) {
            layoutItemsRight(group);
        }
    }

    final void layoutItemsLeft(int group) {
        currentIndex = mirrorIndex(group);
        // The current group and both its neighbours are laid out in the adjacent quadrants, so the
        // next group is already in place when rotation carries it on screen.
        layoutGroup(itemLists.get(previousGroup(mapGroupLeft(group))), previousQuadrant(mapQuadrantLeft(group)));
        layoutGroup(itemLists.get(mapGroupLeft(group)), mapQuadrantLeft(group));
        layoutGroup(itemLists.get(nextGroup(mapGroupLeft(group))), nextQuadrant(mapQuadrantLeft(group)));
    }

    final void layoutItemsRight(int group) {
        currentIndex = group;
        layoutGroup(itemLists.get(previousGroup(mapGroupRight(group))), previousQuadrant(mapQuadrantRight(group)));
        layoutGroup(itemLists.get(mapGroupRight(group)), mapQuadrantRight(group));
        layoutGroup(itemLists.get(nextGroup(mapGroupRight(group))), nextQuadrant(mapQuadrantRight(group)));
    }

    private void layoutGroup(ArrayList<DraggableFrame> items, int quadrant) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                ItemPosition itemPosition = computeItemPosition(items, i, quadrant);
                if (isLeft()) {
                    // Turns each item with its quadrant so it reads upright once the canvas
                    // rotation brings that quadrant on screen. The right side turns the other way.
                    items.get(i).setRotation(quadrant * 90);
                } else if (isRight()) {
                    items.get(i).setRotation(quadrant * -90);
                }
                // Only the first 9 items get bounds; later ones are not laid out here.
                if (i < 9) {
                    items.get(i).setCenterX(itemPosition.x);
                    items.get(i).setCenterY(itemPosition.y);
                    items.get(i).layout((int) (itemPosition.x - itemHalfSize), (int) (itemPosition.y - itemHalfSize),
                            (int) (itemPosition.x + itemHalfSize), (int) (itemPosition.y + itemHalfSize));
                }
            }
        }
    }

    /**
     * Returns the centre of item i when its group sits in the given quadrant around the pivot
     * corner. Up to 4 items use only the outer ring. With 5 to 9 items, the first 4 go outside and
     * the rest on the inner ring. Past 9 the inner ring is fixed at 5 slots, and indexes from 9 on
     * get radius 0, which puts them on the pivot.
     */
    public ItemPosition computeItemPosition(ArrayList<DraggableFrame> items, int i, int quadrant) {
        int radius;
        int itemCount;
        int index;
        if (items.size() <= 4) {
            itemCount = items.size();
            radius = outerRadius;
            index = i;
        } else if (items.size() <= 9) {
            if (i < 4) {
                radius = outerRadius;
                index = i;
                itemCount = 4;
            } else if (i < 9) {
                itemCount = items.size() - 4;
                index = i - 4;
                radius = innerRadius;
            } else {
                radius = 0;
                itemCount = 0;
                index = 0;
            }
        } else if (i < 4) {
            radius = outerRadius;
            index = i;
            itemCount = 4;
        } else if (i < 9) {
            itemCount = 5;
            index = i - 4;
            radius = innerRadius;
        } else {
            radius = 0;
            itemCount = 0;
            index = 0;
        }
        // Items spread evenly over the 90-degree quadrant, with half a step of margin at each end.
        // With 3 items the step is 30 and the angles are 15, 45 and 75. Every angle except the
        // first is truncated to whole degrees, so with 6 items the outer ring sits at 11.25, 33,
        // 56 and 78 and the inner pair at 22 and 67.
        float step = 90.0f / itemCount;
        float angle;
        if (i == 0) {
            angle = step / 2f;
        } else {
            angle = (int) ((index + 0.5) * step);
        }
        float x = 0;
        float y = 0;
        // Angle 0 points straight up from the pivot and 90 lies along the bottom edge. Each
        // quadrant turns the same point a further 90 degrees about the pivot, so the canvas
        // rotation in dispatchDraw can bring any of them on screen. On the left side the pivot x
        // is 0, not pivotX.
        if (isLeft()) {
            if (quadrant != 0) {
                if (quadrant != 1) {
                    if (quadrant != 2) {
                        if (quadrant == 3) {
                            x = (float) -Math.cos(Math.toRadians(angle)) * radius;
                            y = (float) (pivotY - (Math.sin(Math.toRadians(angle)) * radius));
                        }
                    } else {
                        x = (float) -Math.sin(Math.toRadians(angle)) * radius;
                        y = (float) (pivotY + (Math.cos(Math.toRadians(angle)) * radius));
                    }
                } else {
                    x = (float) Math.cos(Math.toRadians(angle)) * radius;
                    y = (float) (pivotY + (Math.sin(Math.toRadians(angle)) * radius));
                }
            } else {
                x = (float) Math.sin(Math.toRadians(angle)) * radius;
                y = (float) (pivotY - (Math.cos(Math.toRadians(angle)) * radius));
            }
        } else if (isRight()) {
            if (quadrant != 0) {
                if (quadrant != 1) {
                    if (quadrant != 2) {
                        if (quadrant == 3) {
                            x = (float) (pivotX + ((Math.cos(Math.toRadians(angle))) * radius));
                            y = (float) (pivotY - (Math.sin(Math.toRadians(angle)) * radius));
                        }
                    } else {
                        x = (float) (pivotX + ((Math.sin(Math.toRadians(angle))) * radius));
                        y = (float) (pivotY + (Math.cos(Math.toRadians(angle)) * radius));
                    }
                } else {
                    x = (float) (pivotX - ((Math.cos(Math.toRadians(angle))) * radius));
                    y = (float) (pivotY + (Math.sin(Math.toRadians(angle)) * radius));
                }
            } else {
                x = (float) (pivotX - ((Math.sin(Math.toRadians(angle))) * radius));
                y = (float) (pivotY - (Math.cos(Math.toRadians(angle)) * radius));
            }
        }
        return new ItemPosition(this, x, y);
    }

    /**
     * Hit-test variant of computeItemPosition that always uses quadrant 0, the quadrant on screen
     * after the canvas rotation. Touch coordinates are not rotated, so touches are matched against
     * these positions. Unlike the layout version, indexes from 9 on share the last inner slot
     * instead of the pivot.
     */
    public ItemPosition computePosition(ArrayList<DraggableFrame> items, int i) {
        int radius;
        int itemCount;
        int index;
        if (items.size() <= 4) {
            itemCount = items.size();
            radius = outerRadius;
            index = i;
        } else if (items.size() <= 9) {
            if (i < 4) {
                radius = outerRadius;
                index = i;
                itemCount = 4;
            } else if (i < 9) {
                itemCount = items.size() - 4;
                index = i - 4;
                radius = innerRadius;
            } else {
                radius = 0;
                itemCount = 0;
                index = 0;
            }
        } else if (i < 4) {
            radius = outerRadius;
            index = i;
            itemCount = 4;
        } else if (i < 9) {
            itemCount = 5;
            index = i - 4;
            radius = innerRadius;
        } else {
            radius = innerRadius;
            itemCount = 5;
            index = 4;
        }
        float step = 90.0f / itemCount;
        float angle;
        if (i == 0) {
            angle = step / 2f;
        } else {
            angle = (int) ((index + 0.5) * step);
        }
        float x = 0;
        float y = 0;
        if (isLeft()) {
            x = (float) Math.sin(Math.toRadians(angle)) * radius;
            y = (float) (pivotY - (Math.cos(Math.toRadians(angle)) * radius));
        } else if (isRight()) {
            x = (float) (pivotX - (Math.sin(Math.toRadians(angle)) * radius));
            y = (float) (pivotY - (Math.cos(Math.toRadians(angle)) * radius));
        }
        return new ItemPosition(this, x, y);
    }

    private int nextQuadrant(int quadrant) {
        return quadrant == 3 ? 0 : quadrant + 1;
    }

    public int mirrorIndex(int group) {
        return group == 0 ? 0 : 12 - group;
    }

    public int previousQuadrant(int quadrant) {
        return quadrant == 0 ? 3 : quadrant - 1;
    }

    public int previousGroup(int group) {
        return (group == 0) ? 2 : group - 1;
    }

    public int nextGroup(int group) {
        return (group == 2) ? 0 : group + 1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        if (isLeft()) {
            // The whole canvas turns about the pivot corner: bottom-left on the left side,
            // bottom-right on the right. Children stay in their fixed quadrants, and only this
            // rotation moves them.
            canvas.rotate(rotation + rotationOffset, 0, measuredHeight);
        } else if (isRight()) {
            canvas.rotate(rotation + rotationOffset, measuredWidth, measuredHeight);
        }
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case (MotionEvent.ACTION_UP):
                // Drag start hides the selected item, so a GONE item here means a drag is in
                // progress, and lifting the finger ends it.
                if (selectedItem != null && selectedItem.getVisibility() == View.GONE) {
                    dragListener.onDragEnd();
                }
                float x = event.getX();
                float y = event.getY();
                long touchUpTime = System.currentTimeMillis();
                // A tap means under 10 px of travel on each axis and under 300 ms between down and
                // up. Anything else only ends the gesture.
                if (Math.abs(downX - x) < 10 && Math.abs(downY - y) < 10 && Math.abs(touchDownTime - touchUpTime) < 300) {
                    if (pendingAction == 1 && itemClickListener != null) {
                        itemClickListener.onBadgeClick(selectedItem);
                    } else if (pendingAction == 0) {
                        pulseView(selectedItem);
                        // The click runs 140 ms later so that the 120 ms pulse (60 ms down, 60 ms
                        // back) finishes first.
                        postDelayed(new ItemClickRunnable(this), 140);
                    } else if (pendingAction == 2) {
                        pulseView(selectedItem);
                        postDelayed(new AddItemClickRunnable(this), 140);
                    }
                }
                // Cleared on every up and cancel so that a later gesture never fires an earlier
                // action.
                pendingAction = -1;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case (MotionEvent.ACTION_MOVE):
                float x1 = event.getX();
                float y1 = event.getY();
                // Only the first move past 10 px on either axis after resetItems may start a drag,
                // since dragStarted is re-armed only there, and not while a drag started on down
                // still hides the item. The item's slot set on down gives its index, and the last
                // item is never dragged.
                if ((Math.abs(x1 - downX) > 10 || Math.abs(y1 - downY) > 10) && dragStarted
                        && selectedItem != null && selectedItem.getVisibility() != View.GONE) {
                    dragStarted = false;
                    ArrayList<DraggableFrame> currentItems = getCurrentItems();
                    if (selectedItem != null && selectedItem instanceof ActionItemView
                            && ((ActionItemView) selectedItem).getBadge().getVisibility() == View.VISIBLE && selectedItem.getSlot() != currentItems.size() - 1 && allowSwap && interactive) {
                                dragListener.onDragStart(selectedItem, itemLeft, itemTop, (downX - itemLeft), (downY - itemTop));
                                dragTargetIndex = selectedItem.getSlot();
                                selectedItem.setVisibility(View.GONE);
                            }
                    }
                break;
            case (MotionEvent.ACTION_DOWN):
                downX = event.getX();
                downY = event.getY();
                ArrayList<DraggableFrame> items = getCurrentItems();
                if (items != null && interactive) {
                    for (int i = 0; i < items.size(); i++) {
                        ItemPosition position = computePosition(items, i);
                        itemLeft = position.x - itemHalfSize;
                        itemTop = position.y - itemHalfSize;
                        itemRight = position.x + itemHalfSize;
                        itemBottom = position.y + itemHalfSize;
                        // Bounds are exclusive, so a touch exactly on an edge misses. On a hit,
                        // itemLeft and itemTop keep that item's corner for the drag start.
                        if (downX > itemLeft && downX < itemRight && downY > itemTop && downY < itemBottom) {
                            touchDownTime = System.currentTimeMillis();
                            selectedItem = items.get(i);
                            // The slot records the item's index in its group; the drag and the
                            // swap use it as the item's current slot.
                            selectedItem.setSlot(i);
                            if (selectedItem instanceof ActionItemView) {
                                if (((ActionItemView) selectedItem).getBadge().getVisibility() == View.GONE) {
                                    pendingAction = 0;
                                } else {
                                    // a touch in the badge corner is a badge click, elsewhere it starts a drag
                                    if (downX > itemLeft && downX < itemLeft + touchRadius && downY > itemTop && downY < itemTop + touchRadius && ((ActionItemView) selectedItem).getBadge().getVisibility() == View.VISIBLE) {
                                                pendingAction = 1;
                                                // Keeps the parent from intercepting until ACTION_UP
                                                // allows it again, so the badge click reaches
                                                // ACTION_UP.
                                                getParent().requestDisallowInterceptTouchEvent(true);
                                            } else if (((ActionItemView) selectedItem).getBadge().getVisibility() == View.VISIBLE && i != items.size() - 1 && allowSwap) {
                                                dragListener.onDragStart(selectedItem, itemLeft, itemTop, (downX - itemLeft), (downY - itemTop));
                                                dragTargetIndex = i;
                                                selectedItem.setVisibility(View.GONE);
                                            }
                                }
                                if (getCurrentGroup() != 0) {
                                    ((ActionItemView) selectedItem).getBadge().getVisibility();
                                }
                            } else if (selectedItem instanceof AddItem) {
                                pendingAction = 2;
                            }
                            // Consuming the down keeps the rest of the gesture here; a miss falls
                            // through to the superclass.
                            return true;
                        }
                    }
                }
                break;
            case (MotionEvent.ACTION_CANCEL):
                pendingAction = -1;
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * checkSwap tests against this snapshot of quadrant-0 centres. It must be taken before a drag
     * reaches checkSwap and no longer matches once the group changes.
     */
    public void cachePositions() {
        ArrayList<DraggableFrame> items = getCurrentItems();
        if (items != null) {
            itemPositions.clear();
            for (int i = 0; i < items.size(); i++) {
                itemPositions.add(computePosition(items, i));
            }
        }
    }

    public void checkSwap(float x, float y) {
        // Adding the half size makes the test point the centre of a view whose top-left is at x,
        // y.
        float touchX = x + itemHalfSize;
        float touchY = y + itemHalfSize;
        // canSwap is cleared when a swap begins, so only one swap is animated at a time.
        if (selectedItem.getVisibility() == View.GONE && canSwap) {
            for (int slot = 0; slot < itemPositions.size(); slot++) {
                // The last slot never takes part in a swap, matching the drag rule on touch.
                if (slot != itemPositions.size() - 1) {
                    ItemPosition position = itemPositions.get(slot);
                    float left = position.x - itemHalfSize;
                    float top = position.y - itemHalfSize;
                    float right = position.x + itemHalfSize;
                    float bottom = position.y + itemHalfSize;
                    if (touchX > left && touchY > top && touchX < right && touchY < bottom) {
                        if (slot != selectedItem.getSlot()) {
                            canSwap = false;
                            dragTargetIndex = slot;
                            // The swap is made on a copy, so the live group list is left as it is
                            // while the animation runs. Slots are renumbered to the new order,
                            // and the displaced item is sent to the dragged item's old slot.
                            ArrayList<DraggableFrame> arr = new ArrayList<>();
                            arr.clear();
                            arr.addAll(getCurrentItems());
                            DraggableFrame frame = arr.get(slot);
                            arr.set(slot, arr.get(selectedItem.getSlot()));
                            arr.set(selectedItem.getSlot(), frame);
                            int index = selectedItem.getSlot();
                            for (int i = 0; i < arr.size(); i++) {
                                arr.get(i).setSlot(i);
                            }
                            ItemPosition targetPosition = null;
                            for (int i = 0; i < arr.size(); i++) {
                                if (i == index) {
                                    targetPosition = computeItemPosition(arr, i, getCurrentQuadrant());
                                    break;
                                }
                            }
                            animateSwap(targetPosition, arr, index);
                        }
                    }
                }
            }
        }
    }

    public void setAllowSwap(boolean allow) {
        allowSwap = allow;
    }

    /**
     * Quadrant-0 centre of the current drag target slot, or null when that index is outside the
     * current group.
     */
    public ItemPosition getSelectedPosition() {
        ArrayList<DraggableFrame> arr = getCurrentItems();
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                if (i == dragTargetIndex) {
                    return computePosition(arr, i);
                }
            }
        }
        return null;
    }

    public void animateSwap(ItemPosition neighbourPosition, ArrayList<DraggableFrame> items, int index) {
        ValueAnimator moveAnimator = ValueAnimator.ofFloat(0, 1);
        moveAnimator.setDuration(250);
        moveAnimator.addUpdateListener(new SwapUpdateListener(this, neighbourPosition, items, index));
        moveAnimator.addListener(new SwapAnimatorListener(this, items));
        moveAnimator.start();
    }

    public void setRotationListener(RotationListener listener) {
        rotationListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemDragListener(ItemDragListener listener) {
        this.dragListener = listener;
    }

    public void recordStartAngle(float x, float y) {
        // Angle from the vertical in degrees, from -90 to 90. A y of 0 gives ±90, and x and y both
        // 0 give NaN.
        initialAngle = (Math.toDegrees(Math.atan(x / y)));
    }

    public void updateRotation(float x, float y) {
        double angle = Math.toDegrees(Math.atan(x / y));
        double angleOffset = angle - initialAngle;
        // Any offset that is not positive, including 0, counts as backward (2).
        if (angleOffset > 0) {
            rotationDirection = 1;
        } else {
            rotationDirection = 2;
        }
        if (isLeft()) {
            setRotationOffset(angleOffset);
        } else if (isRight()) {
            // The right side negates the offset, mirroring the left.
            setRotationOffset(-angleOffset);
        }
    }

    private void setRotationOffset(double input) {
        rotationOffset = (float) input;
        notifyRotation();
    }

    final void notifyRotation() {
        // Reports the group from the side's mapping and the fraction travelled into the next
        // quarter: an angle of 135 gives group 2 and 0.5. rotationListener must be set before any
        // rotation change, as it is used without a null check.
        rotationListener.onRotate(isLeft() ? mapGroupLeft((int) (getCurrentAngle() / 90)) : mapGroupRight((int) (getCurrentAngle() / 90)), (getCurrentAngle() % 90) / 90);
        invalidate();
    }

    public void onFling(float velocityX, float velocityY) {
        if (isLeft()) {
            // On the left, a velocity above 2500 on either axis advances, and one below -2500
            // drops back. The right side keeps that for x but reverses y. Slower flings settle by
            // the last drag direction.
            if (velocityY > 2500 || velocityX > 2500) {
                rotateToNext();
            } else if (velocityX < -2500 || velocityY < -2500) {
                snapToFloor();
            } else {
                settleRotation();
            }
        } else if (isRight()) {
            if (velocityY > 2500 || velocityX < -2500) {
                snapToFloor();
            } else if (velocityY < -2500 || velocityX > 2500) {
                rotateToNext();
            } else {
                settleRotation();
            }
        }
    }

    private void settleRotation() {
        if (rotationDirection == 1) {
            snapForward();
        } else if (rotationDirection == 2) {
            snapBackward();
        }
    }

    private void snapForward() {
        if (isLeft()) {
            float a = getCurrentAngle() % 90;
            // Within 15 degrees past a quarter the menu falls back to it; further on it moves to
            // the next one. At 100 degrees a is 10, so it settles at 90; at 130 it goes to 180.
            // Exactly 0 or 15 starts no animation.
            if (a > 0 && a < 15) {
                snapToFloor();
            } else if (a > 15 && a < 90) {
                rotateToNext();
            }
        } else if (isRight()) {
            // The distance left to the next quarter: at 170 degrees a is 10 and the menu goes on
            // to 180, while at 100 it is 80 and falls back to 90.
            float a = (90 - getCurrentAngle() % 90);
            if (a > 0 && a < 15) {
                rotateToNext();
            } else if (a > 15 && a < 90) {
                snapToFloor();
            }
        }
    }

    private void snapBackward() {
        if (isLeft()) {
            // While the angle is under 1080, this is the distance to the next quarter: at 170
            // degrees x is 10, so it finishes at 180; at 100 it is 80 and drops to 90.
            float x = (1080 - getCurrentAngle()) % 90;
            if (x > 0 && x < 15) {
                rotateToNext();
            } else if (x > 15 && x < 90) {
                snapToFloor();
            }
        } else if (isRight()) {
            float x = getCurrentAngle() % 90;
            if (x > 0 && x < 15) {
                snapToFloor();
            } else if (x > 15 && x < 90) {
                rotateToNext();
            }
        }
    }

    private void rotateToNext() {
        // Targets are whole quarters found by truncating the current angle: from 100 degrees, next
        // is 180, floor is 90 and previous is 0.
        animateRotation(getCurrentAngle(), ((int) (getCurrentAngle() / 90.0f) + 1) * 90);
    }

    private void snapToFloor() {
        animateRotation(getCurrentAngle(), ((int) (getCurrentAngle() / 90.0f)) * 90);
    }

    private void rotateToPrevious() {
        animateRotation(getCurrentAngle(), ((int) (getCurrentAngle() / 90.0f) - 1) * 90);
    }

    public void moveToNeighbor(int index) {
        if (isLeft()) {
            // On the left the angle visits groups 0, 2, 1 as it grows, so from group 0 the group 1
            // is one step back and group 2 one step forward. index is the target group; the
            // current group or an unknown index does nothing.
            int group = mapGroupLeft((int) (getCurrentAngle() / 90));
            if (group == 0) {
                if (index == 1) {
                    rotateToPrevious();
                } else if (index == 2) {
                    rotateToNext();
                }
            } else if (group == 1) {
                if (index == 0) {
                    rotateToNext();
                } else if (index == 2) {
                    rotateToPrevious();
                }
            } else if (group == 2) {
                if (index == 0) {
                    rotateToPrevious();
                } else if (index == 1) {
                    rotateToNext();
                }
            }
        } else if (isRight()) {
            // On the right the groups run 0, 1, 2 with the angle, so the following group is one
            // step forward.
            int group = mapGroupRight((int) (getCurrentAngle() / 90));
            if (group == 0) {
                if (index == 1) {
                    rotateToNext();
                } else if (index == 2) {
                    rotateToPrevious();
                }
            } else if (group == 1) {
                if (index == 2) {
                    rotateToNext();
                } else if (index == 0) {
                    rotateToPrevious();
                }
            } else if (group == 2) {
                if (index == 0) {
                    rotateToNext();
                } else if (index == 1) {
                    rotateToPrevious();
                }
            }
        }
    }

    private void animateRotation(float start, float end) {
        // The offset is already part of the start angle, so it is cleared to keep it from being
        // added a second time during the animation.
        rotationOffset = 0;
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new RotationUpdateListener(this));
        animator.addListener(new RotationAnimatorListener(this));
        animator.start();
    }

    @Override
    public void setSide(Side side) {
        super.setSide(side);
    }

    public float getCurrentAngle() {
        float currentAngle = rotation + rotationOffset;
        // keep the angle positive for the modulo arithmetic
        if (currentAngle < 0) {
            // 1080 is 12 quarter turns, a multiple of both the 3 groups and the 4 quadrants, so
            // the mapped group and quadrant stay the same. An angle below -1080 stays negative.
            currentAngle = currentAngle + 1080;
        }
        return currentAngle;
    }

    public void setAngle(float angle) {
        rotation = angle;
        notifyRotation();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int mapQuadrantLeft(int quadrant) {
        // Walks the quadrants in reverse for the left side: 1 maps to 3, 2 to 2 and 3 to 1. The
        // result stays within 0 to 3 only for inputs no greater than 12.
        return (quadrant == 0) ? 0 : (12 - quadrant) % 4;
    }

    public int mapQuadrantRight(int quadrant) {
        // A negative index is lifted only once, so indexes below -4 stay negative.
        return quadrant < 0 ? (quadrant + 4) : (quadrant % 4);
    }

    private int mapGroupLeft(int group) {
        // On the left side the groups run 0, 2, 1 as the angle grows: index 1 maps to 2, 2 to 1,
        // and 3 back to 0. Indexes above 12 give a negative key, which has no list.
        return (12 - group) % 3;
    }

    public int getCurrentGroup() {
        if (isLeft()) {
            return mapGroupLeft((int) (rotation / 90));
        } else {
            return mapGroupRight((int) (rotation / 90));
        }
    }

    public int getCurrentQuadrant() {
        int index = (int) (rotation / 90);
        if (isLeft()) {
            return mapQuadrantLeft(index);
        } else {
            return mapQuadrantRight(index);
        }
    }

    public ArrayList<DraggableFrame> getCurrentItems() {
        return itemLists.get(getCurrentGroup());
    }

    public void setCurrentItems(ArrayList<DraggableFrame> arrayList) {
        // Replaces the list of the group now on screen and re-adds all children. Group 0's list
        // stays primaryItems, so loadApps still refills the group on screen.
        itemLists.put(getCurrentGroup(), arrayList);
        if (getCurrentGroup() == 0) {
            primaryItems = arrayList;
        }
        refreshItems();
    }

    private int mapGroupRight(int group) {
        // On the right side the groups follow the angle in order 0, 1, 2. A negative index is
        // lifted only once, so indexes below -3 still give a negative key.
        return group < 0 ? (group + 3) : (group % 3);
    }

    public void resetItems() {
        // Re-arms the drag start for the next first move.
        dragStarted = true;
        int index = getCurrentGroup();
        for (int i = 0; i < itemLists.get(index).size(); i++) {
            DraggableFrame frame = itemLists.get(index).get(i);
            if (frame instanceof ActionItemView) {
                ((ActionItemView) frame).reset();
            }
        }
    }

    public float getItemHalfSize() {
        return itemHalfSize;
    }

    public void pulseView(View view) {
        // Animates from 1.0 to 0.85 and back once: one repeat in REVERSE mode gives 2 x 60 = 120
        // ms in total.
        ValueAnimator pulseAnimator = ValueAnimator.ofFloat(1.0f, 0.85f);
        pulseAnimator.setRepeatCount(1);
        pulseAnimator.setDuration(60);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setInterpolator(new DecelerateInterpolator());
        pulseAnimator.addUpdateListener(new PulseUpdateListener(this, view));
        pulseAnimator.start();
    }
}
