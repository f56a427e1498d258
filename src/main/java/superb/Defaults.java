/*
 * A final class with no members, so it holds no state or behaviour.
 */
package superb;

public final class Defaults {
}
