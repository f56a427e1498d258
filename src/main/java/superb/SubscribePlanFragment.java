/*
 * Shows up to three subscription plans, lets the user pick one and passes the choice to the
 * presenter's subscribe call. onViewCreated binds every view and hides the plan boxes. onEvent
 * later fills the boxes from a list of SubscriptionPlan, tags each box with its plan and
 * preselects any plan whose period contains "p3m". A box click restyles all three boxes and stores
 * the tagged plan in selectedPlan, which the subscribe button reads. Prices are shown per month,
 * derived from micros and the currency prefix of the plan's price text.
 */
package superb;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ui.view.ShimmerLayout;

import com.fosteerr.superb.browser.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * Views are looked up once in onViewCreated, and every other method assumes that has already run.
 */
public class SubscribePlanFragment extends BaseView<SubscribePlanHandler, HostActivity> implements View.OnClickListener {
    private View planThreeContainer;
    /**
     * The plan picked by the last box click or by preselection in onEvent; null until then.
     */
    private SubscriptionPlan selectedPlan;
    private TextView tabOne;
    private TextView tabTwo;
    private TextView tabThree;
    private TextView tabFour;

    private View planOneContainer;
    private ImageView planOneCheck;
    private TextView planOneBadge;
    private TextView planOneOriginalPrice;
    private TextView planOneDiscount;
    private TextView planOnePeriod;
    private TextView planOnePrice;
    private TextView planOneSubtitle;
    private View planTwoContainer;
    private ImageView planTwoCheck;
    private TextView planTwoBadge;
    private TextView planTwoOriginalPrice;
    private TextView planTwoDiscount;
    private TextView planTwoPeriod;
    private TextView planTwoPrice;
    private TextView planTwoSubtitle;
    private ImageView planThreeCheck;
    private TextView planThreeBadge;
    private TextView planThreeOriginalPrice;
    private TextView planThreeDiscount;
    private TextView planThreePeriod;
    private TextView planThreePrice;
    private TextView planThreeSubtitle;

    public SubscribePlanFragment(BaseMessageActivity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subscribe_plan;
    }

    @Override
    public void onViewCreated(View v) {
        ((TextView)findViewById(R.id.tv_plan_title)).setText(getString(R.string.plan_title));
        ((TextView)findViewById(R.id.btn_subscribe)).setText(getString(R.string.subscribe_now));
        ((TextView)findViewById(R.id.tv_plan_note_one)).setText(getString(R.string.plan_note_one));
        ((TextView)findViewById(R.id.tv_plan_note_two)).setText(getString(R.string.plan_note_two));
        // The tab views are kept in fields because the compact check below changes their
        // visibility and size.
        tabOne = findViewById(R.id.tv_tab_one);
        tabTwo = findViewById(R.id.tv_tab_two);
        tabThree = findViewById(R.id.tv_tab_three);
        tabFour = findViewById(R.id.tv_tab_four);
        tabOne.setText(ResourceStrings.getString(pageContext, R.string.tab_one));
        tabTwo.setText(ResourceStrings.getString(pageContext, R.string.tab_two));
        tabThree.setText(ResourceStrings.getString(pageContext, R.string.tab_three));
        tabFour.setText(ResourceStrings.getString(pageContext, R.string.tab_four));

        // Subscribe, close and the three plan boxes all route to onClick, which tells them apart
        // by view id.
        findViewById(R.id.btn_subscribe).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        planOneContainer = findViewById(R.id.layout_plan_one);
        planOneContainer.setOnClickListener(this);
        planOneCheck = findViewById(R.id.iv_plan_one_check);
        planOneBadge = findViewById(R.id.tv_plan_one_badge);
        planTwoContainer = findViewById(R.id.layout_plan_two);
        planTwoContainer.setOnClickListener(this);
        planTwoCheck = findViewById(R.id.iv_plan_two_check);
        planTwoBadge = findViewById(R.id.tv_plan_two_badge);
        planThreeContainer = findViewById(R.id.layout_plan_three);
        planThreeContainer.setOnClickListener(this);
        planThreeCheck = findViewById(R.id.iv_plan_three_check);
        planThreeBadge = findViewById(R.id.tv_plan_three_badge);
        // The plan boxes stay hidden until onEvent gets a non-empty plan list, so none can be
        // clicked before their tags are set.
        planOneContainer.setVisibility(View.GONE);
        planTwoContainer.setVisibility(View.GONE);
        planThreeContainer.setVisibility(View.GONE);
        planOneOriginalPrice = findViewById(R.id.tv_plan_one_original_price);
        planTwoOriginalPrice = findViewById(R.id.tv_plan_two_original_price);
        planThreeOriginalPrice = findViewById(R.id.tv_plan_three_original_price);
        // The original price views get text only when a plan has an intro price. They then show
        // the regular price struck through beside it.
        planOneOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        planTwoOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        planThreeOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        planOneDiscount = findViewById(R.id.tv_plan_one_discount);
        planTwoDiscount = findViewById(R.id.tv_plan_two_discount);
        planThreeDiscount = findViewById(R.id.tv_plan_three_discount);
        planOnePeriod = findViewById(R.id.tv_plan_one_period);
        planOnePrice = findViewById(R.id.tv_plan_one_price);
        planOneSubtitle = findViewById(R.id.tv_plan_one_subtitle);
        planTwoPeriod = findViewById(R.id.tv_plan_two_period);
        planTwoPrice = findViewById(R.id.tv_plan_two_price);
        planTwoSubtitle = findViewById(R.id.tv_plan_two_subtitle);
        planThreePeriod = findViewById(R.id.tv_plan_three_period);
        planThreePrice = findViewById(R.id.tv_plan_three_price);
        planThreeSubtitle = findViewById(R.id.tv_plan_three_subtitle);

        // Compact mode keeps only the first tab and gives it a size of 50dp converted to pixels.
        // GONE removes the other tabs from the layout entirely.
        if (pageContext.isCompact()) {
            tabOne.setVisibility(View.VISIBLE);
            tabTwo.setVisibility(View.GONE);
            tabThree.setVisibility(View.GONE);
            tabFour.setVisibility(View.GONE);
            ActivityLauncher.setViewSize(tabOne, ScreenUtils.dp2px(pageContext, 50.0F));
        } else {
            tabOne.setVisibility(View.VISIBLE);
            tabTwo.setVisibility(View.VISIBLE);
            tabThree.setVisibility(View.VISIBLE);
            tabFour.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Real clicks and the simulated ones from onEvent both land here, so the box branches must
        // work without user input.
        int id = view.getId();
        if (id == R.id.btn_close) {
            activity.finish();
        } else if (id == R.id.btn_subscribe) {
            // Subscribing does nothing until a plan has been selected, either by a click or by the
            // p3m preselection in onEvent.
            if (selectedPlan != null) {
                presenter.subscribe(selectedPlan);
            }
        } else if (id == R.id.layout_plan_one) {
            // Each box branch sets all three backgrounds and check icons, so exactly one box looks
            // selected whatever the previous state.
            planOneContainer.setBackgroundResource(R.drawable.bg_plan_selected);
            planOneCheck.setImageResource(R.drawable.ic_plan_checked);
            planTwoContainer.setBackgroundResource(R.drawable.bg_plan_normal);
            planTwoCheck.setImageResource(R.drawable.ic_plan_unchecked);
            planThreeContainer.setBackgroundResource(R.drawable.bg_plan_normal);
            planThreeCheck.setImageResource(R.drawable.ic_plan_unchecked);
            // The box's tag is the SubscriptionPlan set in onEvent; a box whose tag was never set
            // yields null here.
            selectedPlan = (SubscriptionPlan) view.getTag();
            highlightPlan(R.id.layout_plan_one);
        } else if (id == R.id.layout_plan_two) {
            planOneContainer.setBackgroundResource(R.drawable.bg_plan_normal);
            planOneCheck.setImageResource(R.drawable.ic_plan_unchecked);
            planTwoContainer.setBackgroundResource(R.drawable.bg_plan_selected);
            planTwoCheck.setImageResource(R.drawable.ic_plan_checked);
            planThreeContainer.setBackgroundResource(R.drawable.bg_plan_normal);
            planThreeCheck.setImageResource(R.drawable.ic_plan_unchecked);
            selectedPlan = (SubscriptionPlan) view.getTag();
            highlightPlan(R.id.layout_plan_two);
        } else if (id == R.id.layout_plan_three) {
            planOneContainer.setBackgroundResource(R.drawable.bg_plan_normal);
            planOneCheck.setImageResource(R.drawable.ic_plan_unchecked);
            planTwoContainer.setBackgroundResource(R.drawable.bg_plan_normal);
            planTwoCheck.setImageResource(R.drawable.ic_plan_unchecked);
            planThreeContainer.setBackgroundResource(R.drawable.bg_plan_selected);
            planThreeCheck.setImageResource(R.drawable.ic_plan_checked);
            selectedPlan = (SubscriptionPlan) view.getTag();
            highlightPlan(R.id.layout_plan_three);
        }
    }

    /**
     * Recolors the original price, discount, period and subtitle texts of all three boxes. The box
     * with the given id gets the highlight color and the other two get the normal one. The main
     * price texts keep their color, and an id outside the three boxes changes nothing.
     */
    private void highlightPlan(int id) {
        int highlightColor = activity.getResources().getColor(R.color.plan_highlight);
        int defaultColor = activity.getResources().getColor(R.color.plan_normal);
        if (id == R.id.layout_plan_one) {
            planOneOriginalPrice.setTextColor(highlightColor);
            planOneDiscount.setTextColor(highlightColor);
            planOnePeriod.setTextColor(highlightColor);
            planOneSubtitle.setTextColor(highlightColor);

            planTwoOriginalPrice.setTextColor(defaultColor);
            planTwoDiscount.setTextColor(defaultColor);
            planTwoPeriod.setTextColor(defaultColor);
            planTwoSubtitle.setTextColor(defaultColor);

            planThreeOriginalPrice.setTextColor(defaultColor);
            planThreeDiscount.setTextColor(defaultColor);
            planThreePeriod.setTextColor(defaultColor);
            planThreeSubtitle.setTextColor(defaultColor);
        } else if (id == R.id.layout_plan_two) {
            planOneOriginalPrice.setTextColor(defaultColor);
            planOneDiscount.setTextColor(defaultColor);
            planOnePeriod.setTextColor(defaultColor);
            planOneSubtitle.setTextColor(defaultColor);

            planTwoOriginalPrice.setTextColor(highlightColor);
            planTwoDiscount.setTextColor(highlightColor);
            planTwoPeriod.setTextColor(highlightColor);
            planTwoSubtitle.setTextColor(highlightColor);

            planThreeOriginalPrice.setTextColor(defaultColor);
            planThreeDiscount.setTextColor(defaultColor);
            planThreePeriod.setTextColor(defaultColor);
            planThreeSubtitle.setTextColor(defaultColor);
        } else if (id == R.id.layout_plan_three) {
            planOneOriginalPrice.setTextColor(defaultColor);
            planOneDiscount.setTextColor(defaultColor);
            planOnePeriod.setTextColor(defaultColor);
            planOneSubtitle.setTextColor(defaultColor);

            planTwoOriginalPrice.setTextColor(defaultColor);
            planTwoDiscount.setTextColor(defaultColor);
            planTwoPeriod.setTextColor(defaultColor);
            planTwoSubtitle.setTextColor(defaultColor);

            planThreeOriginalPrice.setTextColor(highlightColor);
            planThreeDiscount.setTextColor(highlightColor);
            planThreePeriod.setTextColor(highlightColor);
            planThreeSubtitle.setTextColor(highlightColor);
        }
    }

    @Override
    public void onEvent(int code, Object result) {
        // Code 0 carries the plan list, code 1 means loading failed, and any other code is
        // ignored.
        if (code == 0) {
            if (result != null) {
                // Unchecked cast: the result must be a List of SubscriptionPlan, or reading an
                // element fails with ClassCastException.
                List<SubscriptionPlan> plans = (List) result;
                if (plans.size() == 0) {
                    ToastUtils.showShort(pageContext, getString(R.string.load_failed));
                    return;
                }

                planOneContainer.setVisibility(View.VISIBLE);
                planTwoContainer.setVisibility(View.VISIBLE);
                planThreeContainer.setVisibility(View.VISIBLE);
                // Plans map to boxes by list position: indexes 0, 1 and 2 fill boxes one, two and
                // three, and any plan past index 2 is not shown.
                SubscriptionPlan plan1 = plans.get(0);
                planOneContainer.setTag(plan1);

                // With no intro price, the main price shows the regular per-month price and the
                // struck-through original is hidden. With one, the original shows the regular
                // price, the discount label is filled and the main price shows the intro price.
                if (plan1.getIntroPrice().isEmpty()) {
                    ((TextView) findViewById(R.id.tv_plan_one_price)).setText(formatPrice(plan1, false));
                    planOneOriginalPrice.setVisibility(View.GONE);
                } else {
                    planOneOriginalPrice.setText(formatPrice(plan1, false));
                    planOneDiscount.setText(formatDiscount(plan1));
                    ((TextView) findViewById(R.id.tv_plan_one_price)).setText(formatPrice(plan1, true));
                }

                // A p3m plan gets its badge and is selected through onClick. If several plans
                // match, the last one processed stays selected, because each click resets the
                // other boxes.
                if (plan1.getPeriod().toLowerCase().contains("p3m")) {
                    planOneBadge.setVisibility(View.VISIBLE);
                    onClick(planOneContainer);
                }

                ((TextView) findViewById(R.id.tv_plan_one_period)).setText(formatPeriod(plan1));
                // Each further box is filled only when the list is long enough, so a short list
                // leaves the later boxes' texts untouched.
                if (plans.size() > 1) {
                    SubscriptionPlan plan2 = plans.get(1);
                    planTwoContainer.setTag(plan2);
                    if (plan2.getIntroPrice().isEmpty()) {
                        ((TextView) findViewById(R.id.tv_plan_two_price)).setText(formatPrice(plan2, false));
                        planTwoOriginalPrice.setVisibility(View.GONE);
                    } else {
                        planTwoOriginalPrice.setText(formatPrice(plan2, false));
                        planTwoDiscount.setText(formatDiscount(plan2));
                        ((TextView) findViewById(R.id.tv_plan_two_price)).setText(formatPrice(plan2, true));
                    }

                    if (plan2.getPeriod().toLowerCase().contains("p3m")) {
                        planTwoBadge.setVisibility(View.VISIBLE);
                        onClick(planTwoContainer);
                    }

                    ((TextView) findViewById(R.id.tv_plan_two_period)).setText(formatPeriod(plan2));
                    if (plans.size() > 2) {
                        SubscriptionPlan plan3 = plans.get(2);
                        planThreeContainer.setTag(plan3);

                        if (plan3.getIntroPrice().isEmpty()) {
                            ((TextView) findViewById(R.id.tv_plan_three_price)).setText(formatPrice(plan3, false));
                            planThreeOriginalPrice.setVisibility(View.GONE);
                        } else {
                            planThreeOriginalPrice.setText(formatPrice(plan3, false));
                            planThreeDiscount.setText(formatDiscount(plan3));
                            ((TextView) findViewById(R.id.tv_plan_three_price)).setText(formatPrice(plan3, true));
                        }

                        if (plan3.getPeriod().toLowerCase().contains("p3m")) {
                            planThreeBadge.setVisibility(View.VISIBLE);
                            onClick(planThreeContainer);
                        }

                        ((TextView) findViewById(R.id.tv_plan_three_period)).setText(formatPeriod(plan3));
                    }
                }
            } else {
                // A null result is treated like a failed load.
                ToastUtils.showShort(pageContext, getString(R.string.load_failed));
                return;
            }
        } else if (code == 1) {
            // Code 1 shows the same load-failed toast as an empty or null list.
            ToastUtils.showShort(pageContext, getString(R.string.load_failed));
            return;
        }
    }

    /**
     * Returns the intro price's saving over the regular price as a rounded percentage label, or ""
     * when there is no intro price. Example: intro 14,990,000 and regular 29,990,000 micros give a
     * ratio of about 0.4998. One minus that, times 100, is about 50.02, shown as "(50% OFF)".
     */
    private String formatDiscount(SubscriptionPlan plan) {
        if (!TextUtils.isEmpty(plan.getIntroPrice())) {
            // Both micros values are cast to float before dividing, so the ratio keeps its
            // fraction. A priceMicros of zero gives a non-finite float, which the BigDecimal
            // constructor rejects with NumberFormatException.
            float discount = ((float) plan.getIntroPriceMicros() / (float) plan.getPriceMicros());
            discount = 1 - discount;
            discount *= 100;
            BigDecimal bd = new BigDecimal(discount);
            // ROUND_HALF_UP at scale 0 turns 50.02 into 50 and 12.5 into 13.
            String str = bd.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
            return "(" + str + "% OFF)";
        }
        return "";
    }

    /**
     * Builds a per-month price text from the regular or intro amount, prefixed by the currency
     * taken from the matching price string. It returns "" when that amount is zero.
     */
    private String formatPrice(SubscriptionPlan plan, boolean isDiscount) {
        // Periods other than p1m, p3m, p6m and p1y keep the divisor of 1, so the full amount is
        // shown.
        int month = 1;
        switch (plan.getPeriod().toLowerCase()) {
            case "p1m":
                month = 1;
                break;
            case "p3m":
                month = 3;
                break;
            case "p6m":
                month = 6;
                break;
            case "p1y":
                month = 12;
                break;
        }

        long amount = 0L;
        if (isDiscount) {
            amount = plan.getIntroPriceMicros();
        } else {
            amount = plan.getPriceMicros();
        }

        // A zero amount returns "" before any currency or rounding work.
        if (amount == 0L) {
            return "";
        }

        String currency = "";
        if (isDiscount) {
            currency = plan.getIntroPrice();
        } else {
            currency = plan.getPrice();
        }

        currency = extractCurrency(currency);
        // amount / month is long division, so it truncates before the float conversion. Example:
        // 29,990,000 micros over 3 months gives 9,996,666, about 9.9967, which rounds to 10.00.
        // With a price text of "$29.99" the result is "$10.00".
        float price = (amount / month) / 1000000f;
        BigDecimal bd = new BigDecimal(price);
        String currentStr = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        return currency + currentStr;
    }

    /**
     * Returns the part of input before its first digit, so "$29.99" gives "$". A string that
     * starts with a digit, or has no digit at all, gives "". A null input throws on toCharArray.
     */
    private String extractCurrency(String input) {
        char[] charArray = input.toCharArray();
        String result = "";
        for (int i = 0;i < charArray.length;++i) {
            if (Character.isDigit(charArray[i])) {
                result = input.substring(0, i);
                break;
            }
        }

        return result;
    }

    /**
     * Maps the lowercased period code to a string resource label; any other code yields the
     * literal text "unknown".
     */
    private String formatPeriod(SubscriptionPlan plan) {
        String type = plan.getPeriod().toLowerCase();
        switch (type) {
            case "p1m":
                return getString(R.string.period_month);
            case "p3m":
                return getString(R.string.period_three_months);
            case "p6m":
                return getString(R.string.period_six_months);
            case "p1y":
                return getString(R.string.period_year);
            case "p1w":
                return getString(R.string.period_week);
            default:
                return "unknown";
        }
    }

    /**
     * Both shimmer helpers look up the shimmer_layout view on each call and cast it to
     * ShimmerLayout.
     */
    public void startShimmer() {
        ((ShimmerLayout) findViewById(R.id.shimmer_layout)).startShimmerAnimation();
    }

    public void stopShimmer() {
        ((ShimmerLayout) findViewById(R.id.shimmer_layout)).stopShimmerAnimation();
    }
}
