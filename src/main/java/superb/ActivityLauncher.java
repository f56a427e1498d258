package superb;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Starts activities from any context, and sizes views built in code.
 */
public class ActivityLauncher {

    /**
     * A context that is not an activity needs a new task.
     */
    public static void launch(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Sets the view's height in pixels.
     */
    public static void setViewSize(View view, int px) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, px);
        }
        params.height = px;
        view.setLayoutParams(params);
    }
}
