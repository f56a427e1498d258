package superb;

/**
 * Package-private class with no fields or methods.
 */
class PlaceholderAdapter {
}
