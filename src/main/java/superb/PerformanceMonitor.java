package superb;

/**
 * Render-time tracking switch of a composition.
 */
public class PerformanceMonitor {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
