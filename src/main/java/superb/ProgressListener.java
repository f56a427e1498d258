package superb;

/**
 * Receives the drag progress of an edge handle: 0 at the touch-down point, 1 at the drag margin.
 */
public interface ProgressListener {
    void setProgress(float progress);
}
