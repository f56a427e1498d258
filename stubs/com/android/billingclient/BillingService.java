// Stand-in for the store's billing service (subscriptions and their purchases). It lists the
// subscription products and answers unpaid: no purchase exists and every purchase flow is
// cancelled, unless a test itself calls setPaidForTest.
package com.android.billingclient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingService {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    private static final BillingService INSTANCE = new BillingService();
    private final List<Purchase> purchases = new ArrayList<>();
    private boolean paidForTest;

    public static BillingService getInstance() {
        return INSTANCE;
    }

    public List<Product> queryProducts() {
        List<Product> products = new ArrayList<>();
        products.add(new Product("vip_month", "P1M", "US$4.99", 4990000L, "", 0L));
        products.add(new Product("vip_quarter", "P3M", "US$12.99", 12990000L, "US$9.99", 9990000L));
        products.add(new Product("vip_year", "P1Y", "US$39.99", 39990000L, "", 0L));
        return products;
    }

    public synchronized List<Purchase> queryPurchases() {
        return Collections.unmodifiableList(new ArrayList<>(purchases));
    }

    /** Cancelled, unless a test has called setPaidForTest(true): then a 30-day purchase is made. */
    public synchronized int launchPurchase(String productId) {
        if (!paidForTest) {
            return USER_CANCELED;
        }
        long now = System.currentTimeMillis();
        purchases.add(new Purchase(productId, now, now + 30L * 24 * 3600 * 1000));
        return OK;
    }

    /** Only tests call this. false also forgets every purchase. */
    public synchronized void setPaidForTest(boolean paid) {
        paidForTest = paid;
        if (!paid) {
            purchases.clear();
        }
    }

    public static class Product {
        public final String id;
        public final String period;
        public final String price;
        public final long priceMicros;
        public final String introPrice;
        public final long introPriceMicros;

        Product(String id, String period, String price, long priceMicros, String introPrice, long introPriceMicros) {
            this.id = id;
            this.period = period;
            this.price = price;
            this.priceMicros = priceMicros;
            this.introPrice = introPrice;
            this.introPriceMicros = introPriceMicros;
        }
    }

    public static class Purchase {
        public final String productId;
        public final long purchaseTime;
        public final long expiryTime;

        Purchase(String productId, long purchaseTime, long expiryTime) {
            this.productId = productId;
            this.purchaseTime = purchaseTime;
            this.expiryTime = expiryTime;
        }
    }
}
