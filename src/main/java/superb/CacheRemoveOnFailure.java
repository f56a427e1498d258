/*
 * On a failed load, drops the CompositionCache.tasks entry stored under the key given at
 * construction.
 */
package superb;

class CacheRemoveOnFailure implements ResultListener<Throwable> {
    final String cacheKey;

    CacheRemoveOnFailure(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResult(Throwable error) {
        CompositionCache.tasks.remove(cacheKey);
    }
}
