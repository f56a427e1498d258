package superb;

/**
 * Marks a source of the app's data that tasks run against.
 */
public interface Repository {
}
