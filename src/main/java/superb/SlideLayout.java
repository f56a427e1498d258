/*
 * Takes a horizontal drag away from its children and moves the target view with it.
 * onInterceptTouchEvent records the down point and claims the gesture once it is mostly sideways;
 * onTouchEvent then tracks velocity, follows the finger and, on release, animates the target off
 * or back. setTargetView must be called before a drag reaches onTouchEvent.
 */
package superb;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Lets the user swipe the target view sideways. Past a third of the width, or with a fling, the
 * view leaves the screen and the listener is told; otherwise it springs back.
 */
public class SlideLayout extends RelativeLayout {

    private final int touchSlop;
    private final int flingVelocity;
    private View targetView;
    private OnSlideListener listener;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private boolean sliding;

    public SlideLayout(Context context) {
        super(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // A fling needs four times the platform's minimum fling speed.
        flingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                // With a slop of 16 px, 20 px sideways and 10 px down claims the gesture; 20
                // sideways and 30 down does not.
                sliding = dx > touchSlop && dx > Math.abs(event.getY() - downY);
                break;
        }
        return sliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Obtained lazily and recycled when each gesture ends, so each gesture starts with fresh
        // velocity data.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        // Measured from the down point kept by onInterceptTouchEvent, or by the down case below
        // when no child took the touch.
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Returning true keeps this gesture's move and up events coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                targetView.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // In a 900 px wide layout a 301 px drag passes the 300 px third and slides off
                // even when slow; the side it leaves by follows the drag's sign, not the
                // velocity's.
                if (Math.abs(dx) > getWidth() / 3f || Math.abs(velocity) > flingVelocity) {
                    float end = dx >= 0 ? getWidth() : -getWidth();
                    targetView.animate().translationX(end).setDuration(200).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (listener != null) {
                                listener.onSlideFinished();
                            }
                        }
                    });
                } else {
                    // The view's animator keeps its listener between animations, so clearing it
                    // stops a spring-back from calling onSlideFinished.
                    targetView.animate().translationX(0).setDuration(200).setListener(null);
                }
                break;
        }
        return true;
    }
}
