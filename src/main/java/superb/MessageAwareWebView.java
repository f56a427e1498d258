/*
 * A WebView that delivers a Message to every ancestor view implementing MessageParent, nearest
 * first, and then to its Context if that Context is a BaseMessageActivity.
 */
package superb;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;

public abstract class MessageAwareWebView extends WebView {
    public MessageAwareWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void routeMessage(Message message) {
        ViewParent viewParent = this.getParent();
        // The walk ends at the first parent that is not a View, so nothing above that point is
        // visited.
        while (viewParent instanceof View) {
            if (viewParent instanceof MessageParent) {
                ((MessageParent) viewParent).handleMessage(message);
            }
            viewParent = viewParent.getParent();
        }
        if (this.getContext() instanceof BaseMessageActivity) {
            ((BaseMessageActivity) this.getContext()).handleMessage(message);
        }
    }
}
