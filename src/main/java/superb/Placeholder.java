/*
 * Declares an empty package-private class with no members.
 */
package superb;

class Placeholder {
}
