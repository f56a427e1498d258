/*
 * Shared mark under which SortSiteListTask saves the sex-group sites.
 */
package superb;

public class WebSitesTaskMark extends BaseTaskMark {

    @Override
    public String toString() {
        return "WebSitesTaskMark [toString()=" + super.toString() + "]";
    }

}
