package superb;

import android.view.View;
import android.view.ViewGroup;

/**
 * Puts code-built views where layout placeholders stand.
 */
public class ViewBinder {

    /**
     * Replaces current in its parent by replacement, at the same index with the same layout
     * params. False when current has no parent or is replacement itself.
     */
    public static boolean replaceView(View current, View replacement) {
        if (current == null || replacement == null || current == replacement
                || !(current.getParent() instanceof ViewGroup)) {
            return false;
        }
        ViewGroup parent = (ViewGroup) current.getParent();
        int index = parent.indexOfChild(current);
        ViewGroup.LayoutParams params = current.getLayoutParams();
        parent.removeViewAt(index);
        unbind(replacement);
        parent.addView(replacement, index, params);
        return true;
    }

    /**
     * Detaches the view from its parent, if it has one.
     */
    public static void unbind(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
