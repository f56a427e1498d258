/*
 * Turns a web jump from the chrome client into an ad click on the owning WebViewAdapter's
 * listener, doing nothing when no listener is set.
 */
package superb;

class ChromeClientListener implements WebJumpCallback {
    final WebViewAdapter owner;

    ChromeClientListener(WebViewAdapter host) {
        this.owner = host;
    }

    @Override
    public void onWebJump() {
        if (null != this.owner.listener) {
            this.owner.listener.onAdClicked(this.owner);
        }
    }
}
