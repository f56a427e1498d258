package superb;

/**
 * Makes cache entries by type.
 */
interface ViewModelFactoryInterface {
    <T extends CacheEntry> T create(Class<T> modelClass);
}
