/*
 * A subclass of BaseTaskManager that adds no members of its own.
 */
package superb;

public class SwipeDefaults extends BaseTaskManager {
}
