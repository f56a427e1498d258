package superb;

/**
 * Shows the app's update prompt.
 */
public abstract class BaseUpdater {
    public abstract void showUpdateDialog(UpdateInfo updateInfo);
}
