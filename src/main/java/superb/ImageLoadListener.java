package superb;

/**
 * Told when ImageLoader has set an image.
 */
public interface ImageLoadListener<T> {

    default void onLoaded(T image) {
    }
}
