/*
 * Builds a default-type site record for a video url and hands it to the video dispatcher, together
 * with the plain task mark and the caller's listener.
 */
package superb;

public class DownloadTaskHelper {

    public static void addVideoTask(String url, String description, String pageUrl, EventListener listener) {
        SiteItem site = new SiteItem();
        site.setType(SiteItem.TYPE_DEFAULT);
        site.setUrl(url);
        site.setTitle(description);
        site.setTimestamp(System.currentTimeMillis());
        // The page url goes into the record's headers only when it is non-empty.
        if (ResourceStrings.isEmpty(pageUrl) == false) {
            HeaderUtils.putPageUrl(site.getHeaders(), pageUrl);
        }

        MainActivity context = (MainActivity)MainActivity.getInstance();
        PlainTaskMark plainTaskMark = context.getTaskMarkRegistry().getPlainTaskMark();
        VideoTaskDispatcher videoModule = context.getVideoTaskDispatcher();
        videoModule.addFavorSite(listener, plainTaskMark, site);
    }

}
