/*
 * Builds a draggable tile in code. The tile is a vertical column with a 40dp icon above a
 * 40dp-wide single-line label, plus a 20dp badge and a 20dp indicator layered over it, both hidden
 * at first. Callers fill the icon and label through setters, show the indicator with a chosen
 * image, and reach the badge view through getBadge. The public intent field holds the tile's
 * launch intent.
 */
package superb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ActionItemView extends DraggableFrame {

    private ImageView icon;
    private TextView label;
    private ImageView badge;
    private ImageView indicator;

    /**
     * Public; the launch intent it holds stays null until a caller assigns it.
     */
    public IntentHolder intent = new IntentHolder();

    public ActionItemView(Context context) {
        this (context, null);
    }

    public ActionItemView(Context context, AttributeSet attrs) {
        this (context, attrs, 0);
    }

    public ActionItemView(Context context, AttributeSet attrs, int defaultStyle) {

        super(context, attrs, defaultStyle);

        LinearLayout linear = new LinearLayout(getContext());
        linear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linear.setOrientation(LinearLayout.VERTICAL);

        icon = new ImageView(getContext());
        label = new TextView(getContext());
        badge = new ImageView(getContext());
        indicator = new ImageView(getContext());

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(getContext(), 40f), ScreenUtils.dp2px(getContext(), 40f));
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(getContext(), 20f), ScreenUtils.dp2px(getContext(), 20f));
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(getContext(), 40f), LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(getContext(), 20f), ScreenUtils.dp2px(getContext(), 20f));

        // The badge starts hidden, and nothing in this class shows it. A caller has to make it
        // visible through getBadge.
        badge.setImageResource(Drawables.badgeIcon);
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        badge.setVisibility(LinearLayout.GONE);

        linear.addView(icon, iconParams);
        linear.addView(label, labelParams);
        label.setTextColor(getResources().getColor(Colors.labelColor));
        label.setGravity(Gravity.CENTER);
        label.setTextSize(10f);
        // A single line with an end ellipsis keeps long labels inside the label's 40dp width.
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setSingleLine(true);

        // The indicator has a default image but stays hidden until showIndicator runs.
        indicator.setImageResource(Drawables.indicatorIcon);
        indicator.setVisibility(LinearLayout.GONE);

        // Children are added in this order because a FrameLayout draws later children on top. That
        // puts the badge and indicator over the icon and label column.
        addView(linear);
        addView(badge, badgeParams);
        addView(indicator, indicatorParams);
    }

    /**
     * Replaces the indicator image and makes it visible; nothing here hides it again.
     */
    public void showIndicator(int resId) {
        indicator.setImageResource(resId);
        indicator.setVisibility(VISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns the badge view itself, so callers can change its visibility or image directly.
     */
    public View getBadge() {
        return badge;
    }

    public void setLabel(String label) {
        this.label.setText(label);
    }

    @Override
    public void setBitmap(Bitmap icon) {
        this.icon.setImageBitmap(icon);
    }

    public void setIconResource(int resId) {
        this.icon.setImageResource(resId);
    }

    /**
     * Sets the background behind the icon image only, not the tile's own background.
     */
    public void setIconBackground(Drawable drawable) {
        this.icon.setBackgroundDrawable(drawable);
    }

    public void reset() {
    }
}
