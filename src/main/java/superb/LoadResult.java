package superb;

/**
 * Outcome of a composition load: a value or an exception.
 */
public final class LoadResult<V> {
    private final V value;
    private final Throwable exception;

    public LoadResult(V value) {
        this.value = value;
        this.exception = null;
    }

    public LoadResult(Throwable exception) {
        this.value = null;
        this.exception = exception;
    }
}
