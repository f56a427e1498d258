/*
 * Empty marker interface bounding ComponentHost's stored contract type.
 */
package superb;

public interface PresenterContract {
}
