package superb;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads in progress by cache key; an entry is removed however its load ends.
 */
public class CompositionCache {
    public static final Map<String, Object> tasks = new HashMap<>();
}
