/*
 * A marker interface that adds nothing to PresenterContract.
 */
package superb;

public interface WebEventListener extends PresenterContract {
}
