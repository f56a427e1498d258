/*
 * Declares a repository contract: loading, saving and updating SiteItem records, parsing byte
 * content into one or many VideoItems, and exposing lists keyed by DownloadItem and by integer.
 */
package superb;

import java.util.Map;

public interface ServerApi extends Repository {

    Map<DownloadItem, java.util.List<M3u8DownloadItem>> getSubtitleMap();

    java.util.List<SiteItem> loadItems() throws TaskResult;

    SiteItem saveItem(final SiteItem item);

    SiteItem updateItem(final SiteItem item);

    VideoItem parseSegment(final byte[] content) throws TaskResult;

    java.util.List<VideoItem> parseSegments(final byte[] content) throws TaskResult;

    java.util.List<SiteItem> getItems();

    Map<Integer, java.util.List<VideoDownloadItem>> getTrackMap();
}
