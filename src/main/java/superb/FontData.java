package superb;

/**
 * A font an animation names.
 */
public class FontData {
}
