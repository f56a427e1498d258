package superb;

/**
 * How an animation is drawn.
 */
public enum RenderingMode {
    HARDWARE, SOFTWARE, AUTOMATIC
}
