package superb;

/**
 * Receives the outcome of an animation load: the composition or the error.
 */
public interface ResultListener<T> {
    void onResult(T result);
}
