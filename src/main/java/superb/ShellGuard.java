package superb;

/**
 * Start guard on the process state: the app starts once the start-up watcher is set up.
 */
public class ShellGuard {
    public static boolean isReady() {
        return ClassInfoWatcher.isSetUp();
    }
}
