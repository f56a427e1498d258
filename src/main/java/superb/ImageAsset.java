package superb;

/**
 * An image an animation names.
 */
public class ImageAsset {
}
