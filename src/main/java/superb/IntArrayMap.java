package superb;

import android.util.SparseArray;

/**
 * Font glyphs by code.
 */
public class IntArrayMap<T> extends SparseArray<T> {
}
