package superb;

public class DownloadJavascriptTaskMark extends BaseTaskMark {

    private String vUrl;

    public DownloadJavascriptTaskMark(String url) {
        vUrl = url;
    }

    /**
     * Returns the url, which UpdateJavascriptTask uses as the key for the fetched data.
     */
    public String getKey() {
        return vUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DownloadJavascriptTaskMark that = (DownloadJavascriptTaskMark) o;

        // Equality and hashCode use only vUrl, so flag never affects them; a null url hashes to 0.
        return WebUtils.equalsSafe(vUrl, that.vUrl);

    }

    @Override
    public int hashCode() {
        return vUrl != null ? vUrl.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "DownloadJavascriptTaskMark{" +
                super.toString() +
                '}';
    }

    private boolean flag = false;

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
