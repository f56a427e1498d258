package superb;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

public class WebBridgeHost<A extends AppContext2> {

    protected  WebView webView;
    protected A app;
    private BridgeHandler handler;


    protected WebBridgeHost(WebView webView, boolean isAttach) {
        this.webView = webView;
        this.app = (A) webView.getContext().getApplicationContext();
        this.handler=new BridgeHandler(this);

        if (isAttach) {
            attachTo(this.webView);
        }
    }

    protected void sendWhat(int what)
    {
        Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.what = what;
        this.handler.sendMessage(obtainMessage);
    }


    protected void sendWithObject(int what, Object obj) {
        Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.what = what;
        obtainMessage.obj = obj;
        this.handler.sendMessage(obtainMessage);
    }

    protected void sendWithArgs(int what, int arg1, int arg2) {
        Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.what = what;
        obtainMessage.arg1 = arg1;
        obtainMessage.arg2 = arg2;
        this.handler.sendMessage(obtainMessage);
    }



    protected void sendWithBundle(int what, Bundle bundle) {

        Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.what = what;
        obtainMessage.setData(bundle);
        this.handler.sendMessage(obtainMessage);
    }

    protected void dispatchToView(int what) {
        if (this.webView instanceof MessageAwareWebView) {
            Message obtain = Message.obtain();
            obtain.what = what;
            ((MessageAwareWebView) this.webView).routeMessage(obtain);
        }
    }

    protected void dispatchToViewWithObject(int what, Object obj) {
        if (this.webView instanceof MessageAwareWebView) {
            Message obtain = Message.obtain();
            obtain.what = what;
            obtain.obj = obj;
            ((MessageAwareWebView) this.webView).routeMessage(obtain);
        }
    }

    public void attachTo(WebView webView) {
    }

    protected void handleMessage(Message message) {
    }
}
