package superb;

import android.util.LongSparseArray;

/**
 * Layers by id.
 */
public class LongArrayMap<T> extends LongSparseArray<T> {
}
