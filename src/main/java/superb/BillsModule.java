package superb;

import com.android.billingclient.BillingService;

import java.util.ArrayList;
import java.util.List;

/**
 * The bills module ("bills_module"): the subscription as the billing service reports it, the
 * purchase flow, the recorded purchases, and the game rewards (game box and roulette).
 */
public class BillsModule extends BaseModule {
    private final BillingService billing = BillingService.getInstance();
    private final List<PurchaseInfo> records = new ArrayList<>();
    private final GameBoxInfo gameBox = new GameBoxInfo(5, 1L, 2L, 0, 0);
    private final Roulette roulette = new Roulette(gameBox.getRouletteId());
    private boolean billsEnabled = true;
    private long rewardMillis;

    public BillsModule(AppContext2 app, String name) {
        super(app, name);
    }

    /**
     * True only while the billing service holds an unexpired purchase.
     */
    public boolean isSubscribed() {
        return getSubscription().getExpiryTime() > System.currentTimeMillis();
    }

    public Subscription getSubscription() {
        long expiry = 0L;
        for (BillingService.Purchase purchase : billing.queryPurchases()) {
            expiry = Math.max(expiry, purchase.expiryTime);
        }
        return new Subscription(expiry > 0 ? expiry + rewardMillis : 0);
    }

    /**
     * With billing off, no purchase flow runs.
     */
    public void setBillsEnabled(boolean enabled) {
        this.billsEnabled = enabled;
    }

    public List<SubscriptionPlan> getPlans() {
        List<SubscriptionPlan> plans = new ArrayList<>();
        for (BillingService.Product p : billing.queryProducts()) {
            plans.add(new SubscriptionPlan(p.id, p.period, p.price, p.priceMicros, p.introPrice,
                    p.introPriceMicros));
        }
        return plans;
    }

    /**
     * Runs the purchase of the plan; the listener gets a BillingTask with code 0 and the
     * PurchaseInfo when it is paid, code 2 otherwise.
     */
    public void subscribe(SubscriptionPlan plan, EventListener listener) {
        BillingTask task = new BillingTask();
        PurchaseInfo info = null;
        if (billsEnabled && billing.launchPurchase(plan.getProductId()) == BillingService.OK) {
            for (BillingService.Purchase p : billing.queryPurchases()) {
                if (p.productId.equals(plan.getProductId())) {
                    info = new PurchaseInfo(p.purchaseTime);
                }
            }
        }
        task.setState(info != null ? 0 : 2);
        listener.onResult(task, null, info);
    }

    public void record(PurchaseInfo info) {
        records.add(info);
    }

    /**
     * A game reward: diamonds on the roulette card; a subscriber also gets as many VIP hours,
     * which move the subscription's expiry.
     */
    public void addReward(int amount) {
        gameBox.setDiamonds(gameBox.getDiamonds() + amount);
        if (isSubscribed()) {
            gameBox.setHours(gameBox.getHours() + amount);
            rewardMillis += amount * 3600 * 1000L;
        }
    }

    /**
     * One play of the game card is used.
     */
    public void consumeReward() {
        if (gameBox.getCount() > 0) {
            gameBox.setCount(gameBox.getCount() - 1);
            if (gameBox.getCount() == 0) {
                CooldownChecker.getInstance().setRunOut(gameBox.getGameId());
            }
        }
    }

    public GameBoxInfo getGameBox() {
        return gameBox;
    }

    public Roulette getRoulette() {
        return roulette;
    }

    public static class Subscription {
        private final long expiryTime;

        Subscription(long expiryTime) {
            this.expiryTime = expiryTime;
        }

        public long getExpiryTime() {
            return expiryTime;
        }
    }

    /**
     * The roulette's tickets, spins used and wins; once the spins run out, new tickets come a day
     * later (CooldownChecker, under the roulette's game id).
     */
    public static class Roulette {
        private final long id;
        private int spinCount;
        private int winCount;
        private int ticketCount = 3;

        Roulette(long id) {
            this.id = id;
        }

        /**
         * When the spins last ran out; 0 if they never did.
         */
        public long getLastTime() {
            return CooldownChecker.getInstance().getRunOutTime(id);
        }

        /**
         * Gives three new tickets once the spins ran out a day ago or more.
         */
        public void reset() {
            if (getRemaining() == 0 && CooldownChecker.getInstance().isReady(id)) {
                spinCount = 0;
                winCount = 0;
                ticketCount = 3;
            }
        }

        /**
         * Counts a spin of the wheel; using the last ticket notes that the spins ran out.
         */
        public void spin() {
            reset();
            spinCount++;
            if (getRemaining() == 0) {
                CooldownChecker.getInstance().setRunOut(id);
            }
        }

        /**
         * Forgets the wins already shown.
         */
        public void clearState() {
            winCount = 0;
        }

        public void setSpinCount(int count) {
            this.spinCount = count;
        }

        public void setWinCount(int count) {
            this.winCount = count;
        }

        public void setTicketCount(int count) {
            this.ticketCount = count;
        }

        public int getRemaining() {
            return Math.max(0, ticketCount - spinCount);
        }
    }
}
