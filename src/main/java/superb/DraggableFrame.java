package superb;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base for draggable tiles. Subclasses supply setBitmap; this class stores slot, centerX and
 * centerY exactly as given, with no range checks.
 */
public abstract class DraggableFrame extends FrameLayout {

    /**
     * Stays -1 until setSlot is called; centerX and centerY start at 0.
     */
    private int slot = -1;
    private double centerX;
    private double centerY;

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

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public int getSlot() {
        return this.slot;
    }

    public void setCenterX(double centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(double centerY) {
        this.centerY = centerY;
    }

    public double getCenterX() {
        return centerX;
    }

    public double getCenterY() {
        return centerY;
    }
}
