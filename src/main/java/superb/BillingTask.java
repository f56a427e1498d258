package superb;

/**
 * The mark a purchase result arrives with: status 0 paid, 2 not paid.
 */
public class BillingTask extends BaseTaskMark {
}
