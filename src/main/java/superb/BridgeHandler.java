/*
 * Forwards each Message from the handler's looper to a WebBridgeHost that it holds only weakly, so
 * the handler never keeps the host alive. Messages that arrive after the host is collected are
 * dropped.
 */
package superb;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class BridgeHandler extends Handler {
    private final WeakReference<WebBridgeHost> host;

    public BridgeHandler(WebBridgeHost webBridgeHost) {
        this.host = new WeakReference<>(webBridgeHost);
    }

    @Override
    public void handleMessage(Message message) {
        WebBridgeHost webBridgeHost = this.host.get();
        if (webBridgeHost != null) {
            webBridgeHost.handleMessage(message);
        }
    }
}
