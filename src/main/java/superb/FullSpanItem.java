package superb;

/**
 * List data that takes the whole width of a grid row.
 */
public interface FullSpanItem {
}
