package superb;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base for draggable tiles. Subclasses supply setBitmap; this class stores state, progress and
 * offset exactly as given, with no range checks.
 */
public abstract class DraggableFrame extends FrameLayout {

    /**
     * Stays -1 until setState is called; progress and offset start at 0.
     */
    private int state = -1;
    private double progress;
    private double offset;

    public DraggableFrame(Context context) {
        this (context, null);
    }

    public DraggableFrame(Context context, AttributeSet attrs) {
        this (context, attrs, 0);
    }

    public DraggableFrame(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    public abstract void setBitmap(Bitmap bitmap);

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public double getProgress() {
        return progress;
    }

    public double getOffset() {
        return offset;
    }
}
