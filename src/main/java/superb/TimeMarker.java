package superb;

/**
 * A named time span of an animation.
 */
public class TimeMarker {
}
