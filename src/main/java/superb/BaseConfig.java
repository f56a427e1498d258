package superb;

/**
 * App configuration; the app counts as initialized once its configuration says so.
 */
public abstract class BaseConfig {
    private boolean initialized;

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
