/*
 * Single shared mark for favorite-site updates, cached once by the registry.
 */
package superb;

public class InitFavorSiteTaskMark extends BaseTaskMark {

    @Override
    public String toString() {
        return "InitFavorSiteTaskMark [toString()=" + super.toString() + "]";
    }
}
