/*
 * The swipe panel, shown as an overlay window. open attaches the Panel at offset 0, and callers
 * then drive the offset by hand or through animateOpen and animateBack. The offset scales the menu
 * out of its corner, and the dim level follows it. The Panel gets tile drag and group-change
 * callbacks from the circular menu. It turns the menu with touches on the disc and closes on a tap
 * outside, on Back or on the corner button. The ad slot at the top holds at most one view.
 */
package superb;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

/**
 * The swipe panel: a full-screen overlay window with the circular menu in the bottom corner the
 * swipe came from, the notch disc behind it, the corner close button, the name of the group on
 * screen and the ad slot. Offset 0 is closed and 1 fully open.
 */
public class SidePanel implements TapListener {

    /**
     * Indexed by the menu's group number, so a group must be 0, 1 or 2.
     */
    private static final int[] GROUP_NAMES = {R.string.swipe_group_apps, R.string.swipe_group_tools,
            R.string.swipe_group_favorites};

    private final OverlayWindow window;
    private final Panel panel;
    private ItemClickListener listener;

    public SidePanel(Context context) {
        window = new OverlayWindow(0, 0, context);
        panel = new Panel(context);
    }

    /**
     * Told when a dragged tile is dropped.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public Panel getPanel() {
        return panel;
    }

    public void openLeft() {
        open(Side.LEFT);
    }

    public void openRight() {
        open(Side.RIGHT);
    }

    private void open(Side side) {
        // The side is applied on every call. Only a panel that is not yet attached is reset to
        // offset 0 and no dimming, then added to the window.
        panel.setSide(side);
        if (!isAttached()) {
            panel.setOffset(0);
            setProgress(0);
            window.addView(panel);
        }
    }

    public boolean isAttached() {
        return window.isAttached(panel);
    }

    public boolean isShowing() {
        // A panel that is attached but at offset 0 counts as not showing.
        return isAttached() && panel.getOffset() > 0;
    }

    /**
     * A drag may move the panel only while no open or close animation runs.
     */
    public boolean canOpen() {
        // animate clears this field when an animation ends, and stopAnimation clears it when one
        // is stopped.
        return panel.animator == null;
    }

    /**
     * Dims the screen behind the menu with the swipe progress.
     */
    public void setProgress(float progress) {
        // Dimming is scaled to an alpha of at most 128: progress 0.5 gives 64, and anything above
        // 1 stays at 128.
        panel.setBackgroundColor(Color.argb((int) (128 * Math.min(1f, progress)), 0, 0, 0));
    }

    public void hide() {
        // Closes and removes the panel at once, without animation.
        panel.collapse();
    }

    /**
     * Drops the ad view; detach 1 also closes the panel at once.
     */
    public void release(int detach) {
        // Any detach value other than 1 keeps the panel as it is and only empties the ad slot.
        panel.adContainer.removeAllViews();
        if (detach == 1) {
            panel.collapse();
        }
    }

    public void attachView(View view) {
        // A view can have only one parent, so it is taken out of the old one before being put in
        // the slot.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        panel.adContainer.removeAllViews();
        panel.adContainer.addView(view);
    }

    public boolean hasAdView() {
        return panel.adContainer.getChildCount() > 0;
    }

    /**
     * The corner button closes the panel.
     */
    @Override
    public void onTap() {
        panel.dismiss();
    }

    /**
     * The panel's root view. Its content square holds the notch, the menu and any floating drag
     * picture, and is anchored to a bottom corner; the label sits above that square and the ad
     * slot at the top.
     */
    public class Panel extends FrameLayout implements ItemDragListener, RotationListener {

        private final FrameLayout content;
        private final NotchView notch;
        private final CircularMenuView menu;
        private final PressableIconView press;
        private final TextView label;
        final FrameLayout adContainer;
        private final int size;
        private float offset;
        ValueAnimator animator;

        private DraggableFrame dragItem;
        private ImageView dragView;
        private float dragDx, dragDy;

        private boolean rotating;
        private VelocityTracker velocityTracker;

        Panel(Context context) {
            super(context);
            menu = new CircularMenuView(context);
            // The square's side is the outer radius plus a full tile width, so the tiles on the
            // outer ring still fit.
            size = menu.outerRadius + 2 * (int) menu.getItemHalfSize();
            content = new FrameLayout(context);
            notch = new NotchView(context);
            press = new PressableIconView(context);
            int pressSize = getResources().getDimensionPixelSize(DimenRes.pressRadius);
            // The notch and the menu fill the same square; the menu is added later, so it draws on
            // top.
            content.addView(notch, new LayoutParams(size, size));
            content.addView(menu, new LayoutParams(size, size));
            content.addView(press, new LayoutParams(pressSize, pressSize, Gravity.BOTTOM));
            addView(content, new LayoutParams(size, size, Gravity.BOTTOM));
            label = new TextView(context);
            label.setTextColor(Color.WHITE);
            LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            // The bottom margin of one square's side puts the group name just above the menu.
            labelParams.bottomMargin = size;
            addView(label, labelParams);
            adContainer = new FrameLayout(context);
            LayoutParams adParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
            int margin = ScreenUtils.dp2px(context, 16f);
            // 16 dp margins at the sides, and three times that at the top.
            adParams.setMargins(margin, 3 * margin, margin, 0);
            addView(adContainer, adParams);
            menu.setItemDragListener(this);
            menu.setRotationListener(this);
            press.setListener(SidePanel.this);
            // Lets the panel take focus, which dispatchKeyEvent needs to get the Back key.
            setFocusableInTouchMode(true);
        }

        public CircularMenuView getItemsView() {
            return menu;
        }

        void setSide(Side side) {
            int gravity = Gravity.BOTTOM | (side == Side.LEFT ? Gravity.LEFT : Gravity.RIGHT);
            ((LayoutParams) content.getLayoutParams()).gravity = gravity;
            ((LayoutParams) press.getLayoutParams()).gravity = gravity;
            ((LayoutParams) label.getLayoutParams()).gravity = gravity;
            // The pivot is set to the bottom corner on the chosen side, so scaling by the offset
            // grows the menu out of that corner.
            content.setPivotX(side == Side.LEFT ? 0 : size);
            content.setPivotY(size);
            menu.setSide(side);
            notch.setSide(side);
            press.setSide(side);
            // The label is reset to the group on screen each time the side is set.
            label.setText(GROUP_NAMES[menu.getCurrentGroup()]);
            requestLayout();
        }

        public float getOffset() {
            return offset;
        }

        /**
         * The menu grows out of its corner with the offset.
         */
        public void setOffset(float offset) {
            this.offset = offset;
            content.setScaleX(offset);
            content.setScaleY(offset);
        }

        public void expand() {
            // Stopping first keeps a running animation from overwriting the full offset on its
            // next frame.
            stopAnimation();
            setOffset(1);
            setProgress(1);
        }

        /**
         * Closes at once.
         */
        public void collapse() {
            // Any running animation is dropped before the offset is reset and the panel is
            // removed.
            stopAnimation();
            setOffset(0);
            window.removeView(this);
        }

        /**
         * Closes with an animation.
         */
        public void dismiss() {
            // An animated close starts from the current offset; detach 1 removes the panel when
            // the animation ends.
            if (isAttached()) {
                animateBack(offset, 1);
            }
        }

        public void animateOpen(float from) {
            animate(from, 1, 0);
        }

        /**
         * Animates to closed; detach 1 then takes the panel off the screen.
         */
        public void animateBack(float from, int detach) {
            animate(from, 0, detach);
        }

        /**
         * Both scale and dimming follow the animated value over 250 ms. The end listener clears
         * animator, so canOpen is true again, and with detach 1 it removes the panel.
         */
        private void animate(float from, float to, int detach) {
            stopAnimation();
            animator = ValueAnimator.ofFloat(from, to);
            animator.setDuration(250);
            animator.addUpdateListener(animation -> {
                float value = (Float) animation.getAnimatedValue();
                setOffset(value);
                setProgress(value);
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animator = null;
                    if (detach == 1) {
                        window.removeView(Panel.this);
                    }
                }
            });
            animator.start();
        }

        private void stopAnimation() {
            if (animator != null) {
                // The field is cleared and the listeners removed before cancel. Cancelling still
                // calls onAnimationEnd, which would otherwise run the end listener and could
                // remove the panel.
                ValueAnimator running = animator;
                animator = null;
                running.removeAllListeners();
                running.cancel();
            }
        }

        /**
         * Floats a picture of the tile under the finger while the tile itself is hidden.
         */
        @Override
        public void onDragStart(DraggableFrame item, float left, float top, float touchDx, float touchDy) {
            // Only one drag runs at a time; another start during a drag is ignored.
            if (dragItem != null) return;
            dragItem = item;
            dragDx = touchDx;
            dragDy = touchDy;
            // createBitmap throws on a zero size, so each side is at least 1 px.
            Bitmap picture = Bitmap.createBitmap(Math.max(1, item.getWidth()), Math.max(1, item.getHeight()),
                    Bitmap.Config.ARGB_8888);
            item.draw(new Canvas(picture));
            dragView = new ImageView(getContext());
            dragView.setImageBitmap(picture);
            dragView.setX(left);
            dragView.setY(top);
            // The picture goes into the content square, so the left and top passed in must be in
            // that square's coordinates.
            content.addView(dragView, new LayoutParams(picture.getWidth(), picture.getHeight()));
            menu.cachePositions();
        }

        @Override
        public void onDragEnd() {
            if (dragItem == null) return;
            // The state is cleared and the tile shown again before the listener runs, so the
            // listener sees a finished drag.
            View released = dragItem;
            content.removeView(dragView);
            dragItem.setVisibility(VISIBLE);
            dragItem = null;
            dragView = null;
            menu.requestLayout();
            if (listener != null) {
                listener.onViewReleased(released);
            }
        }

        @Override
        public void onRotate(int group, float fraction) {
            label.setText(GROUP_NAMES[group]);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Moves are tracked here, before any child handles them. The finger position goes into
            // content coordinates, less the touch offset inside the tile, so the picture keeps its
            // grip point, and the menu is checked for a swap at that position.
            if (dragItem != null && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float left = event.getX() - content.getLeft() - dragDx;
                float top = event.getY() - content.getTop() - dragDy;
                dragView.setX(left);
                dragView.setY(top);
                menu.checkSwap(left, top);
            }
            return super.dispatchTouchEvent(event);
        }

        /**
         * Touches that no tile takes: on the menu disc they turn the menu, elsewhere a tap closes
         * the panel.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Both coordinates are measured from the bottom corner of the menu's side: x is
            // mirrored for the right side, and y is counted up from the bottom.
            float x = menu.isLeft() ? event.getX() : getWidth() - event.getX();
            float y = getHeight() - event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A press within one square's side of the corner counts as being on the disc
                    // and starts a turn.
                    rotating = Math.hypot(x, y) <= size;
                    if (rotating) {
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(event);
                        menu.recordStartAngle(x, y);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (rotating) {
                        velocityTracker.addMovement(event);
                        menu.updateRotation(x, y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (rotating) {
                        velocityTracker.addMovement(event);
                        // Velocity is in pixels per second and is passed to the menu's fling.
                        velocityTracker.computeCurrentVelocity(1000);
                        menu.onFling(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                        velocityTracker.recycle();
                        velocityTracker = null;
                        rotating = false;
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        dismiss();
                    }
                    break;
            }
            // Every touch is consumed, so the panel keeps getting the rest of the gesture.
            return true;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Back is consumed on both press and release, and closes the panel only on release, so
            // one press closes it once.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }
}
