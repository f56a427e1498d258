/*
 * Module that owns a JsModuleFactory and exposes the task mark registry, dispatcher and script
 * storage through it. The factory is created in onCreate, so those getters need onCreate to have
 * run first. reset clears the stored scripts, printing any failure, and then clears the task
 * marks.
 */
package superb;

import android.os.Message;

public class WebJsModule extends BaseModule {
    private String moduleName;
    private JsModuleFactory factory;
    private String scriptUrl;

    public WebJsModule(AppContext2 appContext, String moduleName) {
        super(appContext, moduleName);
    }

    @Override
    public void reset() {
        try {
            getStorage().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This call sits outside the try, so an exception here reaches the caller of reset.
        getTaskMarks().clear();
    }

    @Override
    protected void onStart() {

    }

    @Override
    protected void onCreate() {
        factory = new JsModuleFactory(host, this);
    }

    @Override
    protected void onStop() {

    }

    @Override
    protected void handleMessage(Message msg) {

    }

    public TaskMarkRegistry getTaskMarks() {
        return factory.getTaskMarkRegistry();
    }

    public VideoTaskDispatcher getTaskDispatcher() {
        return factory.getTaskDispatcher();
    }

    public JsStorage getStorage() {
        return factory.getJsStorage();
    }

    public String getScriptUrl() {
        return scriptUrl;
    }

    public void setScriptUrl(String scriptUrl) {
        this.scriptUrl = scriptUrl;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
