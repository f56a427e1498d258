/*
 * Per-item status mark, keyed by item key in the registry; SaveGroupsTask sets it and
 * DownloadController resets it.
 */
package superb;

public class SiteStatusTaskMark extends BaseTaskMark {

    public SiteStatusTaskMark() {
    }

}
