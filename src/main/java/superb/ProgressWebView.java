/*
 * A WebView that keeps the last progress value set on it and latches a loaded flag once progress
 * reaches 80. Setting a lower progress later never clears the flag.
 */
package superb;

import android.content.Context;
import android.webkit.WebView;

public class ProgressWebView extends WebView {
    private int progress = 0;
    private boolean loaded = false;

    public ProgressWebView(Context context) {
        super(context);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (this.progress >= 80) {
            this.loaded = true;
        }
    }

    public boolean isLoaded() {
        return this.loaded;
    }
}
