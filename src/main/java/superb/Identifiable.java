package superb;

/**
 * Something with a numeric id.
 */
public interface Identifiable {
    long getId();
}
