package superb;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Spinning loading indicator.
 */
public class CustomView extends ProgressBar {

    public CustomView(Context context) {
        super(context);
    }

    public void init() {
        setIndeterminate(true);
    }
}
