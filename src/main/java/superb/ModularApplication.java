package superb;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Starts the app in this order: component factory, onConfigure, modules (eager ones are created
 * now), task handlers, onInitialize, onPostInitialize, onDeviceProfileReady, onAppReady.
 */
public abstract class ModularApplication<F, P, U, R, M, C, T> extends AppContext2 {
    private final HashMap<String, DownloadHandler> taskHandlers = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        createComponentFactory();
        onConfigure();
        for (ModuleEntry entry : createModules()) {
            modules.put(entry.key, entry);
            if (!entry.lazy) {
                getModule(entry.key);
            }
        }
        for (TaskHandlerEntry entry : createTaskHandlers()) {
            taskHandlers.put(entry.key, entry.handler);
        }
        try {
            onInitialize();
            onPostInitialize();
            onDeviceProfileReady(new DeviceProfile());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        onAppReady();
    }

    protected abstract BaseComponentFactory createComponentFactory();

    public abstract BasePrefs getBasePrefs();

    public abstract BaseUpdater getBaseUpdater();

    public abstract BaseConfig getBaseConfig();

    public abstract ArrayList<ModuleEntry> createModules();

    public abstract ArrayList<TaskHandlerEntry> createTaskHandlers();

    public abstract LoggerModule getLoggerModule();

    protected abstract void onConfigure();

    protected void onInitialize() throws PackageManager.NameNotFoundException {
    }

    protected void onPostInitialize() throws PackageManager.NameNotFoundException {
    }

    protected void onDeviceProfileReady(DeviceProfile profile) throws PackageManager.NameNotFoundException {
    }

    protected void onAppReady() {
    }

    /**
     * The update check on the server config (fetched off the main thread): its "update" entry, when
     * its version code is above the installed one and was not prompted yet, is prompted on the
     * screen in front, and that version recorded.
     */
    public void checkUpdate(String config) {
        try {
            UpdateInfo info = new UpdateInfo(new JSONObject(config).getJSONObject("update"));
            new Handler(Looper.getMainLooper()).post(() -> {
                int version = info.getTargetVersionCode();
                int installed = ((AppComponent) getBaseUpdater()).getCurrentVersionCode();
                if (getTopActivity() != null && version > Math.max(installed, UpdatePrefs.getAlertVersion(this))) {
                    UpdatePrefs.setAlertVersion(this, version);
                    getBaseUpdater().showUpdateDialog(info);
                }
            });
        } catch (JSONException e) {
            // The config offers no update.
        }
    }

    /** The download handler registered for a task type. */
    public DownloadHandler getTaskHandler(String key) {
        return taskHandlers.get(key);
    }

    /** True when attribution gave the install a channel other than organic. */
    public boolean isMeasured() {
        String channel = AdManager.getInstance().getChannel();
        return channel != null && !channel.isEmpty() && !"organic".equals(channel)
                && !"other".equals(channel);
    }

    /** True once onConfigure has marked the configuration initialized. */
    public boolean isInitialized() {
        return getBaseConfig().isInitialized();
    }

    /**
     * Stops and destroys every created module and forgets the task marks; with reset, modules
     * also drop their cached data.
     */
    public boolean shutdown(boolean reset) {
        for (ModuleEntry entry : modules.values()) {
            if (entry.created) {
                if (reset) {
                    entry.module.reset();
                }
                entry.module.onStop();
                entry.module.onDestroy();
            }
        }
        getBaseTaskManager().clear();
        return true;
    }
}
