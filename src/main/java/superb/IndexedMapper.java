package superb;

/**
 * Span size per adapter position, computed by the adapter with the index fixed at construction.
 */
public class IndexedMapper extends IntMapper {

    private int position;
    private MultiTypeAdapter source;

    public IndexedMapper(int index, MultiTypeAdapter multiTypeAdapter) {
        super();
        this.source = multiTypeAdapter;
        this.position = index;
    }

    /**
     * 代表当前位置的跨度
     */
    @Override
    public int getValue(final int adapterPosition) {
        return source.getSpanSize(adapterPosition, position);
    }

}
