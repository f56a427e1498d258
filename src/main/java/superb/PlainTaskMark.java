/*
 * Stateless mark; the registry builds a new one on every call and never caches it.
 */
package superb;

public class PlainTaskMark extends BaseTaskMark {

    public PlainTaskMark() {
    }
}
