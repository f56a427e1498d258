/*
 * A task mark identified by url, cached per url in the registry under a VideoSizeTaskMark: prefix.
 * Equality and hash follow the url, and a null url equals only another null url.
 */
package superb;

public class VideoSizeTaskMark extends BaseTaskMark {

    private String url;

    public VideoSizeTaskMark(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoSizeTaskMark that = (VideoSizeTaskMark) o;

        return !(url != null ? !url.equals(that.url) : that.url != null);

    }

    @Override
    public int hashCode() {
        return url != null ? url.hashCode() : 0;
    }


    @Override
    public String toString() {
        return "VideoSizeTaskMark{" +
                "vUrl='" + url + '\'' +
                '}';
    }
}
