/*
 * Base class for objects exposed to page JavaScript, which register themselves in attachTo and are
 * called on WebView threads. The send helpers queue a Message on the BridgeHandler, which calls
 * handleMessage back on the looper of the thread that built the host. The dispatch helpers instead
 * route a Message synchronously up the view hierarchy, but only when the WebView is a
 * MessageAwareWebView.
 */
package superb;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

public class WebBridgeHost<A extends AppContext2> {

    protected  WebView webView;
    protected A app;
    private BridgeHandler handler;


    protected WebBridgeHost(WebView webView, boolean attach) {
        this.webView = webView;
        // The application object must be of type A; because of erasure, this cast is not checked
        // here.
        this.app = (A) webView.getContext().getApplicationContext();
        // A Handler built this way binds to the current thread's looper, so handleMessage runs on
        // the thread that constructed the host.
        this.handler=new BridgeHandler(this);

        // attachTo runs inside the constructor, so an override runs before the subclass's own
        // field initializers.
        if (attach) {
            attachTo(this.webView);
        }
    }

    protected void sendWhat(int what)
    {
        Message message = this.handler.obtainMessage();
        message.what = what;
        this.handler.sendMessage(message);
    }


    protected void sendWithObject(int what, Object obj) {
        Message message = this.handler.obtainMessage();
        message.what = what;
        message.obj = obj;
        this.handler.sendMessage(message);
    }

    protected void sendWithArgs(int what, int arg1, int arg2) {
        Message message = this.handler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        this.handler.sendMessage(message);
    }



    protected void sendWithBundle(int what, Bundle bundle) {

        Message message = this.handler.obtainMessage();
        message.what = what;
        message.setData(bundle);
        this.handler.sendMessage(message);
    }

    protected void dispatchToView(int what) {
        // Does nothing when the WebView is not a MessageAwareWebView.
        if (this.webView instanceof MessageAwareWebView) {
            Message message = Message.obtain();
            message.what = what;
            ((MessageAwareWebView) this.webView).routeMessage(message);
        }
    }

    protected void dispatchToViewWithObject(int what, Object obj) {
        if (this.webView instanceof MessageAwareWebView) {
            Message message = Message.obtain();
            message.what = what;
            message.obj = obj;
            ((MessageAwareWebView) this.webView).routeMessage(message);
        }
    }

    public void attachTo(WebView webView) {
    }

    protected void handleMessage(Message message) {
    }
}
