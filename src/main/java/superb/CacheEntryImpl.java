package superb;

/**
 * The plain cache entry.
 */
class CacheEntryImpl implements CacheEntry {
}
