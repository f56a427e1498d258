/*
 * Load errors recognised by ErrorUtils.isLoadError are only logged as warnings; any other
 * throwable is rethrown wrapped in IllegalStateException.
 */
package superb;

public class CompositionLoadFailure implements ResultListener<Throwable> {
    @Override
    public void onResult(Throwable error) {
        if (!ErrorUtils.isLoadError(error)) {
            throw new IllegalStateException("Unable to parse composition", error);
        }

        Logger.warning("Unable to load composition.", error);
    }
}
