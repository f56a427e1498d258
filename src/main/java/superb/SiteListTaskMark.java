/*
 * Shared mark for saving the home site list; the registry holds one until clear() drops it.
 */
package superb;

public class SiteListTaskMark extends BaseTaskMark {

    @Override
    public String toString() {
        return "SiteListTaskMark [toString()=" + super.toString() + "]";
    }

}
