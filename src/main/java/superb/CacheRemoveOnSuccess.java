/*
 * On a successful load, drops the CompositionCache.tasks entry stored under the key given at
 * construction; the composition itself is ignored.
 */
package superb;

class CacheRemoveOnSuccess implements ResultListener<LottieComposition> {
    final String cacheKey;

    CacheRemoveOnSuccess(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResult(LottieComposition composition) {
        CompositionCache.tasks.remove(cacheKey);
    }
}
