package superb;

/**
 * An entry a ViewModelFactoryInterface makes.
 */
interface CacheEntry {
}
