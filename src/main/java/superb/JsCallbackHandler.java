/*
 * Turns a JsScript request into script text for a JsResultCallback. It reads the text from shared
 * JsStorage, or first has the dispatcher update it. Call setRequest before processRequest; with no
 * request, nothing happens. A finished download reaches onResult, and detach drops the callback so
 * neither path delivers afterwards.
 */
package superb;

import android.os.Message;

public class JsCallbackHandler<V extends JsResultCallback> implements EventListener {
    protected V callback;
    protected WebJsModule jsModule;
    protected TaskMarkRegistry taskMarks;
    protected VideoTaskDispatcher dispatcher;
    protected JsScript request;
    protected JsStorage storage;

    /**
     * appContext must map "js_module" to a WebJsModule, or the cast throws ClassCastException.
     */
    public JsCallbackHandler(AppContext2 appContext, V callback) {
        this.callback = callback;
        jsModule = (WebJsModule) appContext.getModule("js_module");
        taskMarks = jsModule.getTaskMarks();
        dispatcher = jsModule.getTaskDispatcher();
        storage = jsModule.getStorage();
    }

    public void setRequest(JsScript src) {
        this.request = src;
    }

    public void processRequest() {
        if (request == null) return;

        DownloadJavascriptTaskMark downloadMark = taskMarks.getDownloadJavascriptTaskMark(request.getSource());
        // Status 2 or 3 asks the dispatcher to update the script, with this handler as the
        // listener. Status 0 delivers the stored text at once. Any other status does nothing.
        switch (downloadMark.getStatus()) {
            case 2:
            case 3:
                dispatcher.requestUpdateJavascript(this, downloadMark, request.getSource());
                break;
            case 0:
                String script = storage.getValue(request.getSource());
                deliverResult(script);
                break;
        }
    }

    protected void deliverResult(String result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public void detach() {
        this.callback = null;
    }

    @Override
    public void onResult(BaseTaskMark taskMark, TaskResult result, Object userTag) {
        if (taskMark instanceof DownloadJavascriptTaskMark) {
            DownloadJavascriptTaskMark downloadMark = (DownloadJavascriptTaskMark) taskMark;
            // Only status 0 delivers; the text is read under the mark's key and may be null when
            // storage has no entry for it.
            if (taskMark.getStatus() == 0) {
                String script = storage.getValue(downloadMark.getKey());
                if (callback != null) {
                    callback.onResult(script);
                }
            }
        }
    }

    public void onMessage(Message msg) {

    }
}
