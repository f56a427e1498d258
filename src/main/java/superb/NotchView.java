/*
 * Draws a quarter-disc notch centred on the bottom corner of this view's side, with a ring cut
 * between it and a smaller inner circle. onMeasure caches the measured size, and onDraw centres
 * every circle either offsetX pixels left of the bottom-left corner or on the bottom-right corner.
 * The outer disc's radius is the view height.
 */
package superb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

public class NotchView extends SideView {
    private int radius = getResources().getDimensionPixelSize(DimenRes.notchRadius);
    private int margin = getResources().getDimensionPixelSize(DimenRes.notchMargin);
    private Paint paint = new Paint();
    private PorterDuffXfermode xfermode;
    private int offsetX;
    private int height;
    private int width;

    public NotchView(Context context) {
        this (context, null);
    }

    public NotchView(Context context, AttributeSet attrs) {
        this (context, attrs, 0);
    }

    public NotchView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(getResources().getColor(Colors.notchColor));
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        // Negative, so the left-side circles are centred just outside the view's left edge.
        this.offsetX = -ScreenUtils.dp2px(context, 4f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isLeft()) {
            canvas.drawCircle(offsetX, height, height, paint);
            // Under SRC_OUT, the next circle clears the pixels where the outer disc is already
            // drawn. The smaller circle after it then paints the notch colour back into the
            // cleared area, which leaves a transparent ring margin pixels wide.
            paint.setXfermode(xfermode);
            canvas.drawCircle(offsetX, height, radius + margin, paint);
            canvas.drawCircle(offsetX, height, radius, paint);
            // Clearing the xfermode lets the next frame's outer disc draw normally.
            paint.setXfermode(null);
        } else if (isRight()) {
            canvas.drawCircle(width, height, height, paint);
            paint.setXfermode(xfermode);
            canvas.drawCircle(width, height, radius + margin, paint);
            canvas.drawCircle(width, height, radius, paint);
            paint.setXfermode(null);
        }
    }
}
