/*
 * Exposes three methods to page JavaScript under the name "Android" and turns each call into an
 * application message. The calls arrive on a WebView thread, so each is first queued through the
 * inherited handler as code 7, 8 or 9. handleMessage then forwards it to the application context
 * as the matching R.id game message, and for rewards both integer arguments are copied along.
 */
package superb;

import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fosteerr.superb.browser.R;

public class GameBridge extends WebBridgeHost<MainActivity> {
    public GameBridge(WebView webView, boolean attach) {
        super(webView, attach);
    }

    @Override
    public void attachTo(WebView webView) {
        webView.addJavascriptInterface(this, "Android");
    }

    @JavascriptInterface
    public void playGame() {
        sendWhat(7);
    }

    @JavascriptInterface
    public void reward(int arg1, int arg2) {
        sendWithArgs(8, arg1, arg2);
    }

    @JavascriptInterface
    public void startSpinning() {
        sendWhat(9);
    }

    @Override
    protected void handleMessage(Message message) {
        // Runs on the handler's looper, and any code other than 7, 8 or 9 is ignored.
        switch (message.what) {
            case 7:
                this.app.sendMessage(R.id.msg_ad_game_play);
                return;
            case 8:
                sendReward(message.arg1, message.arg2);
                return;
            case 9:
                sendSpinning();
                return;
            default:
                return;
        }
    }

    private void sendReward(int arg1, int arg2) {
        Message obtain = Message.obtain();
        obtain.what = R.id.msg_ad_game_reward;
        obtain.arg1 = arg1;
        obtain.arg2 = arg2;
        this.app.sendMessage(obtain);
    }

    private void sendSpinning() {
        Message obtain = Message.obtain();
        obtain.what = R.id.msg_ad_game_spinning;
        this.app.sendMessage(obtain);
    }
}
