/*
 * Draws a filled circle of radius pixels centred on the bottom corner of its side, with an icon
 * bitmap over it. press and release switch the fill colour between two resource colours and
 * redraw. onTouchEvent keeps the parent from intercepting between down and up. It calls onTap only
 * for short, still taps that also come after SwipeManager's configured delay since the swipe
 * started.
 */
package superb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PressableIconView extends SideView {

    private int normalColor = this.getResources().getColor(Colors.normalColor);
    private int pressedColor = this.getResources().getColor(Colors.pressedColor);
    private Paint paint;
    private int width;
    private int height;
    private int radius;
    private int inset;

    private Bitmap icon;
    private Rect srcRect;
    private Rect dstRect;

    private TapListener listener;

    private float downX;
    private float downY;
    private long downTime;

    public PressableIconView(Context context) {
        this (context, null);
    }

    public PressableIconView(Context context, AttributeSet attrs) {
        this (context, attrs, 0);
    }

    public PressableIconView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        radius = context.getResources().getDimensionPixelSize(DimenRes.pressRadius);
        inset = context.getResources().getDimensionPixelSize(DimenRes.pressInset);
        paint = new Paint();
        paint.setColor(normalColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // The drawable must be a BitmapDrawable or this cast throws. srcRect then covers the whole
        // bitmap.
        icon = ((BitmapDrawable) context.getResources().getDrawable(Drawables.pressIcon)).getBitmap();
        srcRect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
        // These are starting bounds only; onDraw resets them for the current side before each
        // bitmap draw.
        dstRect = new Rect(inset, inset, radius, radius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.width = getMeasuredWidth();
        this.height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isLeft()) {
            // On the left, the icon box runs from x 0 to radius minus inset, and vertically from
            // inset to radius.
            canvas.drawCircle(0f, height, radius, paint);
            dstRect.set(0, inset, radius - inset, radius);
            canvas.drawBitmap(icon, srcRect, dstRect, paint);
        } else if (isRight()) {
            // The circle is centred on the bottom-right corner, but the icon box is still measured
            // from the left edge, from inset to radius on both axes.
            canvas.drawCircle(width, height, radius, paint);
            dstRect.set(inset, inset, radius, radius);
            canvas.drawBitmap(icon, srcRect, dstRect, paint);
        }
    }

    public void press() {
        // Changes only the fill colour; invalidate makes onDraw repaint with it.
        paint.setColor(pressedColor);
        invalidate();
    }

    public void release() {
        paint.setColor(normalColor);
        invalidate();
    }

    /**
     * The listener must be set before a qualifying tap arrives, because onTap is called without a
     * null check.
     */
    public void setListener(TapListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = System.currentTimeMillis();
                // Stops the parent from intercepting so the rest of the gesture reaches this view.
                // The hold is released again on UP.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                long upTime = System.currentTimeMillis();
                // A tap moves under 10 px on each axis and lasts under 300 ms. For example, down
                // at (5, 5) and up at (12, 9) after 120 ms qualifies.
                if (Math.abs(downX - x) < 10f
                        && Math.abs(downY - y) < 10f
                        && Math.abs(downTime - upTime) < 300L) {
                    // A tap is also dropped until the configured delay has passed since the swipe
                    // began. With a 500 ms delay, a tap 400 ms after the start is ignored.
                    if (System.currentTimeMillis() - SwipeManager.getInstance().getSwipeStartTime() >
                            SwipeManager.getInstance().getSettings().getDelayMillis()) {
                        listener.onTap();
                    }
                }
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }
}
