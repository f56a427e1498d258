/*
 * Wraps a composition load as a Callable: call delegates to fetchComposition, which asks
 * CompositionLoader.load for the cacheKey with the stored Context and returns its LoadResult.
 */
package superb;

import android.content.Context;

import java.util.concurrent.Callable;

class CompositionCallable implements Callable {
    final Context context;
    final String cacheKey;

    CompositionCallable(Context context, String cacheKey) {
        this.context = context;
        this.cacheKey = cacheKey;
    }

    @Override
    public Object call() {
        return fetchComposition();
    }

    public LoadResult<LottieComposition> fetchComposition() {
        return CompositionLoader.load(context, cacheKey);
    }
}
