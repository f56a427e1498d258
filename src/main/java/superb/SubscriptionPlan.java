package superb;

/**
 * A subscription product as the billing service lists it; prices are in micros, the period an
 * ISO code such as "P3M", and introPrice "" when there is no intro offer.
 */
public class SubscriptionPlan {
    private final String productId;
    private final String period;
    private final String price;
    private final long priceMicros;
    private final String introPrice;
    private final long introPriceMicros;

    public SubscriptionPlan(String productId, String period, String price, long priceMicros,
                            String introPrice, long introPriceMicros) {
        this.productId = productId;
        this.period = period;
        this.price = price;
        this.priceMicros = priceMicros;
        this.introPrice = introPrice;
        this.introPriceMicros = introPriceMicros;
    }

    public String getProductId() {
        return productId;
    }

    public String getPeriod() {
        return period;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceMicros() {
        return priceMicros;
    }

    public String getIntroPrice() {
        return introPrice;
    }

    public long getIntroPriceMicros() {
        return introPriceMicros;
    }
}
