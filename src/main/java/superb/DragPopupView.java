/*
 * Shows a coloured, touchable rectangle as its own window through SwipeManager's WindowManager and
 * turns drags on it into SwipeListener callbacks. configure sets the side, colour and size and the
 * window position, and attach and detach add or remove the window. During a gesture, onTouchEvent
 * feeds a VelocityTracker, reports the drag start once the finger passes the touch slop, then
 * streams progress. On release it reports whether the gesture closes and whether it was a fling.
 * Start, progress and cancel callbacks go out only while SwipeManager's current side does not
 * match this view's side, and setCallback must run before move, up or cancel events arrive.
 */
package superb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class DragPopupView extends SideView {

    /**
     * The paint is transparent until setBounds applies the configured colour, so nothing visible
     * is drawn before configure.
     */
    private Paint paint = new Paint();
    private Rect rect = new Rect();
    /**
     * Set only by setBounds, and onMeasure reports them as the view's size, so both are 0 until
     * configure runs.
     */
    private int width;
    private int height;
    private int color;

    private WindowManager windowManager;
    private WindowManager.LayoutParams params;

    private SwipeListener callback;

    private float downX;
    private float downY;
    private VelocityTracker velocityTracker;

    public int touchSlop;
    private int maxFlingVelocity;
    /**
     * The drag distance in pixels at which progress reaches 1. Past it, progress grows five times
     * more slowly.
     */
    public int margin;

    private int screenWidth;
    private int screenHeight;

    // 1 while a drag is in progress, 0 after the finger is lifted
    private int dragState = 2;

    public DragPopupView(Context context) {
        this (context, null);
    }

    public DragPopupView(Context context, AttributeSet attrs) {
        this (context, attrs, 0);
    }

    public DragPopupView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        paint.setColor(Color.TRANSPARENT);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        // Adds the status bar height to the display height; configure uses the sum as the window's
        // y.
        screenHeight = metrics.heightPixels + DeviceUtils.getStatusBarHeight();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        margin = getResources().getDimensionPixelSize(DimenRes.dragMargin);
        params = new WindowManager.LayoutParams();
        windowManager = SwipeManager.getInstance().getWindowManager();
        // Only SYSTEM window mode picks an overlay type. Otherwise params.type keeps the
        // LayoutParams constructor default, TYPE_APPLICATION.
        if (SwipeManager.getInstance().getWindowMode() == WindowMode.SYSTEM) {
            // Chooses the overlay type each API level allows: TYPE_APPLICATION_OVERLAY from O,
            // TYPE_PHONE from M, and TYPE_TOAST below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        params.format = PixelFormat.RGBA_8888;
        // The window is neither focusable nor touch-modal, so key input and touches outside it go
        // to the windows behind.
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With START|TOP gravity, the x and y set by updatePosition are offsets from the screen's
        // top-left corner.
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void setCallback(SwipeListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the measured size with the configured width and height, whatever the parent's
        // measure specs ask for.
        setMeasuredDimension(this.width, this.height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(this.rect, this.paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Every event, DOWN included, is added before the switch, so the tracker already exists
        // when UP reads it.
        trackVelocity(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down point is in view coordinates and is the reference for both slop checks
                // and the progress distance.
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                dragState = 0;
                boolean flingRight = false;
                boolean flingLeft = false;
                boolean flingUp = false;
                // Velocities come out in pixels per second, capped at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();
                // A fling is a speed above 2500 px/s rightward, leftward or upward; fast downward
                // motion does not count. For example, an xVelocity of -3000 sets flingLeft.
                if (xVelocity > 2500f) {
                    flingRight = true;
                }
                if (yVelocity < -2500f) {
                    flingUp = true;
                }
                if (xVelocity < -2500f) {
                    flingLeft = true;
                }
                // closing is false when the current side already matches this view's side and true
                // otherwise. flinging is the OR of the three fling flags.
                if (SwipeManager.getInstance().getCurrentSide().matches(getSide())) {
                    callback.onSwipeEnd(this, false, flingRight || flingUp || flingLeft);
                } else {
                    callback.onSwipeEnd(this, true, flingRight || flingUp || flingLeft);
                }
                // Recycling the tracker here means the next gesture gets a fresh one from
                // trackVelocity.
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // LEFT starts a drag only on a rightward move past the slop, while RIGHT accepts
                // either horizontal direction. Both also need vertical movement past the slop.
                if (side == Side.LEFT) {
                    if (x - downX > touchSlop) {
                        if (Math.abs(y - downY) > touchSlop) {
                            // The start callback fires once per drag, because dragState is reset
                            // only when the gesture ends.
                            if (dragState != 1) {
                                dragState = 1;
                                if (!SwipeManager.getInstance().getCurrentSide().matches(getSide())) {
                                    callback.onLeftDrag(true);
                                }
                            }
                        }
                    }
                } else if (side == Side.RIGHT) {
                    if (Math.abs(x - downX) > touchSlop) {
                        if (Math.abs(y - downY) > touchSlop) {
                            if (dragState != 1) {
                                dragState = 1;
                                if (!SwipeManager.getInstance().getCurrentSide().matches(getSide())) {
                                    callback.onRightDrag(true);
                                }
                            }
                        }
                    }
                }
                // Progress is sent on every move after the drag has started, never before.
                if (dragState == 1) {
                    if (!SwipeManager.getInstance().getCurrentSide().matches(getSide())) {
                        float distance = (float)Math.sqrt(Math.pow(x - downX, 2.0) + Math.pow(y - downY, 2.0));
                        // Progress rises linearly up to margin and at a fifth of that slope beyond
                        // it. With margin 100, a distance of 50 gives 0.5 and a distance of 150
                        // gives 1 + (50 / 5) / 100 = 1.1.
                        callback.setProgress(distance < margin ? distance / margin : 1f + ((distance - margin) / 5f) / margin);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends the drag and, when the sides differ, reports a close
                // without a fling.
                dragState = 0;
                if (!SwipeManager.getInstance().getCurrentSide().matches(getSide())) {
                    callback.onSwipeEnd(this, true, false);
                }
                releaseVelocityTracker();
                break;
        }
        // Consumes every event so the view keeps receiving the rest of the gesture after DOWN.
        return true;
    }

    /**
     * Only RIGHT uses the given x. LEFT pins the window to x 0, and any other side leaves x
     * unchanged.
     */
    private void updatePosition(int x, int y) {
        if (side == Side.LEFT) {
            params.x = 0;
        } else if (side == Side.RIGHT) {
            params.x = x;
        }
        params.y = y;
    }

    /**
     * Writes side directly rather than through setSide. The new position is only stored in params
     * and takes effect when attach adds the window.
     */
    public void configure(Side side, int color, int left, int top, int width, int height) {
        this.side = side;
        this.color = color;
        updatePosition(screenWidth, screenHeight);
        setBounds(left, top, width, height);
    }

    public Side getSide() {
        return side;
    }

    /**
     * width and height become the rect's right and bottom edges, so the drawn area runs from
     * (left, top) to (width, height). invalidate repaints with the new colour.
     */
    private void setBounds(int left, int top, int width, int height) {
        this.width = width;
        this.height = height;
        rect.set(left, top, width, height);
        paint.setColor(color);
        invalidate();
    }

    /**
     * True whenever a WindowManager was obtained, whether or not the view is added. attach and
     * detach use getParent to tell that.
     */
    public boolean isAttached() {
        return windowManager != null;
    }

    public void attach() {
        if (isAttached()) {
            // A null parent means the view is not in a window yet, which keeps it from being added
            // twice. Any failure from addView is printed and swallowed.
            if (getParent() == null) {
                try {
                    windowManager.addView(this, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void detach() {
        if (isAttached()) {
            // Removes the window only when the view has a parent; any failure is printed and
            // swallowed.
            if (getParent() != null) {
                try {
                    windowManager.removeView(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Obtains a tracker lazily, once per gesture, and adds every event to it.
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
