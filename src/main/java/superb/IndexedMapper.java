package superb;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Span size per adapter position, computed by the adapter with the span count fixed at construction.
 */
public class IndexedMapper extends GridLayoutManager.SpanSizeLookup {

    private int spanCount;
    private MultiTypeAdapter adapter;

    public IndexedMapper(int spanCount, MultiTypeAdapter multiTypeAdapter) {
        super();
        this.adapter = multiTypeAdapter;
        this.spanCount = spanCount;
    }

    /**
     * 代表当前位置的跨度
     */
    @Override
    public int getSpanSize(final int adapterPosition) {
        return adapter.getSpanSize(adapterPosition, spanCount);
    }

}
