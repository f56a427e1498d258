/*
 * A ProgressBar; init has to be called to switch it to indeterminate spinning.
 */
package superb;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Spinning loading indicator.
 */
public class LoadingSpinner extends ProgressBar {

    public LoadingSpinner(Context context) {
        super(context);
    }

    public void init() {
        setIndeterminate(true);
    }
}
