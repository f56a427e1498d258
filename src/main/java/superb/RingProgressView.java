/*
 * Draws a round progress view by hand in onDraw: the outer ring, the inner track, the finished arc
 * from the top, and the centered percentage text. Every setter stores its value and calls
 * invalidate, so the next draw uses it.
 */
package superb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Round progress: an outer ring, the track of the unfinished part, the arc of the finished part
 * and the percentage in the middle, which is also the view's content description.
 */
public class RingProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private int textColor = Color.WHITE;
    private float textSize = 36f;
    private int finishedColor = Color.GREEN;
    private int unfinishedColor = Color.GRAY;
    private int ringColor = Color.GREEN;
    private float strokeWidth = 4f;

    public RingProgressView(Context context) {
        super(context);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        setContentDescription(getText());
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setFinishedColor(int finishedColor) {
        this.finishedColor = finishedColor;
        invalidate();
    }

    public void setUnfinishedColor(int unfinishedColor) {
        this.unfinishedColor = unfinishedColor;
        invalidate();
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    private String getText() {
        // The percentage uses integer division: progress 37 of max 100 gives "37%", and 1 of 3
        // gives "33%". A max of 0 or less shows "0%" rather than dividing by zero.
        return (max > 0 ? progress * 100 / max : 0) + "%";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Insetting by half the stroke keeps the whole stroke inside the view's bounds.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(ringColor);
        canvas.drawOval(oval, paint);
        // The oval shrinks by twice the stroke on each side: with a stroke of 4 the track sits 8
        // px inside the outer ring, which leaves a gap between them.
        oval.inset(strokeWidth * 2, strokeWidth * 2);
        paint.setColor(unfinishedColor);
        canvas.drawOval(oval, paint);
        paint.setColor(finishedColor);
        // The sweep starts at -90 degrees, the top, and runs clockwise: 25 of 100 gives 90
        // degrees, a quarter turn.
        canvas.drawArc(oval, -90, max > 0 ? 360f * progress / max : 0, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // The ascent is negative, so (height - ascent - descent) / 2 puts the baseline where the
        // text's middle sits at the view's center.
        canvas.drawText(getText(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
