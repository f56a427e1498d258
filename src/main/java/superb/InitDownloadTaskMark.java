/*
 * A mark with no fields of its own; the registry keeps one instance in its typed map.
 */
package superb;

public class InitDownloadTaskMark extends BaseTaskMark {

    @Override
    public String toString() {
        return "InitDownloadTaskMark [toString()=" + super.toString() + "]";
    }
}
