/*
 * A task mark whose equals and hashCode depend only on url; two marks whose urls are both null are
 * equal and both hash to 0.
 */
package superb;

public class VideoInfoTaskMark extends BaseTaskMark {

    private String url;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoInfoTaskMark that = (VideoInfoTaskMark) o;

        return !(url != null ? !url.equals(that.url) : that.url != null);

    }

    @Override
    public int hashCode() {
        return url != null ? url.hashCode() : 0;
    }


    @Override
    public String toString() {
        return "VideoInfoTaskMark{" +
                "vUrl='" + url + '\'' +
                '}';
    }
}
