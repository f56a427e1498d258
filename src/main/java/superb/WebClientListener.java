/*
 * Turns a web jump from the web view client into an ad click on the owning WebViewAdapter's
 * listener, when one is set.
 */
package superb;

class WebClientListener implements WebJumpCallback {
    final WebViewAdapter owner;

    WebClientListener(WebViewAdapter host) {
        this.owner = host;
    }

    @Override
    public void onWebJump() {
        if (null != this.owner.listener) {
            this.owner.listener.onAdClicked(this.owner);
        }
    }
}
