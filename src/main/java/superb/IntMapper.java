package superb;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Span-size lookup whose span size for a position comes from getValue.
 */
public abstract class IntMapper extends GridLayoutManager.SpanSizeLookup {

    public abstract int getValue(int position);

    @Override
    public int getSpanSize(int position) {
        return getValue(position);
    }
}
