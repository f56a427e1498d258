/*
 * Draws its text through a grey-white-grey gradient shader and shifts that shader on each animator
 * frame, so a light band sweeps across. resume starts or continues the sweep, pause holds it, and
 * release drops the animator so the next resume builds a new one.
 */
package superb;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.view.Gravity;
import android.widget.TextView;

/**
 * "Slide to unlock" text with a light band running across it while resumed.
 */
public class SlideUnlockView extends TextView {

    private final Matrix matrix = new Matrix();
    private LinearGradient shine;
    private ValueAnimator animator;

    public SlideUnlockView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setTextSize(18f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Spans -w to 0, one width left of the view, with white in the middle; CLAMP paints
        // everything past it grey, so the text starts all grey. Rebuilt on each size change to fit
        // the new width.
        shine = new LinearGradient(-w, 0, 0, 0, new int[]{Color.GRAY, Color.WHITE, Color.GRAY},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        getPaint().setShader(shine);
    }

    public void resume() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 2f);
            animator.setDuration(2000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(animation -> {
                if (shine != null) {
                    // Offsets of 0 to 2 widths carry the band from off the left edge to off the
                    // right; at 1 width the white sits at w/2.
                    matrix.setTranslate((Float) animation.getAnimatedValue() * getWidth(), 0);
                    shine.setLocalMatrix(matrix);
                    invalidate();
                }
            });
            animator.start();
        } else {
            animator.resume();
        }
    }

    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void release() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
