/*
 * Stateless mark; the registry creates a new one for each call, so no instance is shared.
 */
package superb;

public class SimpleTaskMark extends BaseTaskMark {

    public SimpleTaskMark() {
    }
}
