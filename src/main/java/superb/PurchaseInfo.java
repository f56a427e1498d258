package superb;

/**
 * A subscription bought through the billing service.
 */
public class PurchaseInfo {
    private final long purchaseTime;

    public PurchaseInfo(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
