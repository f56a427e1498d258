package superb;

import java.io.Serializable;

/**
 * Download options that travel with a download request as the "download_item_buss_id" extra.
 */
public class BusinessInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private int retryCount;

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
