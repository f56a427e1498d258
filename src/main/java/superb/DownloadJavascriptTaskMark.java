/*
 * Identifies a script-download task by its url. UpdateJavascriptTask stores the fetched script
 * under getKey(), which is that url. TaskMarkRegistry hands out one instance per url, so a
 * runWhenLoaded value set on it is seen by every holder of that mark.
 */
package superb;

public class DownloadJavascriptTaskMark extends BaseTaskMark {

    private String url;

    public DownloadJavascriptTaskMark(String url) {
        this.url = url;
    }

    public String getKey() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DownloadJavascriptTaskMark that = (DownloadJavascriptTaskMark) o;

        // Equality and hashCode use only url, so runWhenLoaded never affects them; a null url hashes to 0.
        return WebUtils.equalsSafe(url, that.url);

    }

    @Override
    public int hashCode() {
        return url != null ? url.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Prints only the base mark's text; the url is not shown.
        return "DownloadJavascriptTaskMark{" +
                super.toString() +
                '}';
    }

    private boolean runWhenLoaded = false;

    public boolean isRunWhenLoaded() {
        return runWhenLoaded;
    }

    public void setRunWhenLoaded(boolean runWhenLoaded) {
        this.runWhenLoaded = runWhenLoaded;
    }
}
