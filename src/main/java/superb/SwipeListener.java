/*
 * Callbacks a drag popup reports: drag start per side, gesture end, and progress.
 */
package superb;

import android.view.View;

public interface SwipeListener extends ProgressListener {
    void onSwipeEnd(View view, boolean closing, boolean flinging);
    void onLeftDrag(boolean drag);
    void onRightDrag(boolean drag);
}
