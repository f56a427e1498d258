/*
 * A task mark identified by url: equals and hashCode use only the url, so two marks for one url
 * compare equal. The registry caches one mark per url under a prefixed key.
 */
package superb;

public class LocalParserVideoInfoTaskMark extends BaseTaskMark {

    private String url;

    public LocalParserVideoInfoTaskMark(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LocalParserVideoInfoTaskMark that = (LocalParserVideoInfoTaskMark) o;

        // Two null urls are equal, and a null url never equals a non-null one.
        return !(url != null ? !url.equals(that.url) : that.url != null);

    }

    @Override
    public int hashCode() {
        return url != null ? url.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "LocalParserVideoInfoTaskMark{" +
                "vUrl='" + url + '\'' +
                '}';
    }
}
