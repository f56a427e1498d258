/*
 * A one-shot listener for a local video-info parse that WebDownloadHost starts. Based on the
 * task's status it may post a message to MainActivity, and it then removes itself from the host's
 * callbacks list.
 */
package superb;

import com.fosteerr.superb.browser.R;

class ParseCallback implements EventListener {
    final WebDownloadHost downloadHost;

    ParseCallback(WebDownloadHost webDownloadHost) {
        this.downloadHost = webDownloadHost;
    }

    @Override
    public void onResult(BaseTaskMark baseTaskMark, TaskResult taskResult, Object obj) {
        try {
            if (baseTaskMark != null) {
                if (baseTaskMark instanceof LocalParserVideoInfoTaskMark) {
                    // Status 0 and status 2 each post one message id, and any other status posts
                    // nothing.
                    switch (baseTaskMark.getStatus()) {
                        case 0:
                            MainActivity.getInstance().sendMessage(R.id.msg_web_page_js_parsing_address_success);
                            return;
                        case 2:
                            MainActivity.getInstance().sendMessage(R.id.msg_web_page_js_parsing_html_failed);
                            return;
                        default:
                            return;
                    }
                }
            }

        } catch (Exception e) {
        } finally {
            // This runs on every path, including null marks and exceptions, so the host holds the
            // listener only while its result is pending.
            this.downloadHost.callbacks.remove(this);
        }
    }
}
