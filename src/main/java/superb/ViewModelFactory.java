/*
 * Ignores the requested class and returns a new CacheEntryImpl on each call, cast unchecked to T.
 */
package superb;

final class ViewModelFactory implements ViewModelFactoryInterface {

    @Override
    public <T extends CacheEntry> T create(Class<T> modelClass) {
        return (T) new CacheEntryImpl();
    }
}
