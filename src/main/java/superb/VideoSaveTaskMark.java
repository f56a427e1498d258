/*
 * Mark that the registry keeps as one shared instance for saving download items.
 */
package superb;

public class VideoSaveTaskMark extends BaseTaskMark {

    public VideoSaveTaskMark() {
    }
}
