/*
 * Binds the privacy site row and controls when its embedded PrivacySiteBrowser is revealed. A tap
 * on the label or the icon goes through showPrivacyDialog. Until the age setting is stored, a
 * MinorUpdateDialog is shown. Dismissing it reveals and loads the browser, marks the data watched
 * and stores the setting. After that, taps only open or close the browser panel.
 */
package superb;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fosteerr.superb.browser.R;

public class PrivacySiteAdapter extends SiteAdapterBase {
    @Override
    public void bindViewHolder(BaseViewHolder holder, ListItem itemData) {
        PrivacySiteHolder h = (PrivacySiteHolder) holder;
        final EmptyFooter data = (EmptyFooter) itemData.getData();

        Context context = h.iconView.getContext();

        // Set on each bind from the watched flag, so a reused row shows the label for its current
        // data.
        updateWatchText(context, data, h);

        h.nameView.setText(ResourceStrings.getString(context, R.string.privacy_site_title));
        h.contentView.setOnClickListener(v -> onWatchClick(h, data, v));
        h.iconView.setOnClickListener(v -> onIconClick(h, data, v));

        ImageLoader.with(context).load(R.drawable.b1_icon_privacy_site).into(h.iconView);

        // Each bind sends the compare message to the browser; only confirmPrivacy sends the load
        // message.
        h.browserView.onMessage(R.id.msg_browser_compare);
    }

    private void onWatchClick(PrivacySiteHolder h, EmptyFooter data, View v) {
        showPrivacyDialog(h, data);
    }

    private void onIconClick(PrivacySiteHolder h, EmptyFooter data, View v) {
        showPrivacyDialog(h, data);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_privacy_sites, null, false);

        // The swap happens before PrivacySiteHolder is built, because the holder looks this id up
        // into a field typed PrivacySiteBrowser.
        PrivacySiteBrowser browserView = new PrivacySiteBrowser(parent.getContext());
        browserView.setId(R.id.privacy_site_browser);
        browserView.setBackgroundResource(R.drawable.b1_selector_browser_privacy_site_bg);
        ViewBinder.replaceView(view.findViewById(R.id.privacy_site_browser), browserView);

        return new PrivacySiteHolder(view);
    }

    private void updateWatchText(Context context, EmptyFooter data, PrivacySiteHolder h) {
        if (data.isWatched()) {
            h.contentView.setText(ResourceStrings.getString(context, R.string.privacy_site_unwatch));
        } else {
            h.contentView.setText(ResourceStrings.getString(context, R.string.privacy_site_watch));
        }
    }

    private void showPrivacyDialog(PrivacySiteHolder h, EmptyFooter data) {
        MainActivity activity = (MainActivity) MainActivity.getInstance();
        // Returns with no action when there is no application instance.
        if (activity == null) {
            return;
        }

        // The dialog path runs while the age setting is unset. Once confirmPrivacy stores it,
        // later taps take the else branch and toggle the panel.
        if (!activity.getSettingsPrefs().getAge18Disable()) {
            MinorUpdateDialog dialog = new MinorUpdateDialog(activity);
            dialog.setConfirmListener(v -> onDialogConfirm(h, data, dialog, v));
            dialog.setOnDismissListener(i -> onDialogDismiss(h, data, dialog, i));
            dialog.show();
        } else {
            // A visible panel is hidden along with its arrow. A hidden panel is shown, the event
            // is logged and the indicator is hidden. The load message is not sent on this path.
            if (h.browserLayout.getVisibility() == View.VISIBLE) {
                h.arrowView.setVisibility(View.GONE);
                h.browserLayout.setVisibility(View.GONE);
            } else {
                Analytics.logEvent(activity, "func", "show", "18_disable");

                h.arrowView.setVisibility(View.VISIBLE);
                h.browserLayout.setVisibility(View.VISIBLE);
                h.indicator.setVisibility(View.GONE);
            }
            updateWatchText(activity, data, h);
        }
    }

    private void onDialogConfirm(PrivacySiteHolder h, EmptyFooter data, MinorUpdateDialog dialog, View v) {
        // The dismiss listener runs confirmPrivacy, once.
        dialog.dismiss();
    }

    /**
     * Every dismissal of the dialog runs confirmPrivacy, from the confirm button or by any other
     * means.
     */
    private void onDialogDismiss(PrivacySiteHolder h, EmptyFooter data, MinorUpdateDialog dialog, DialogInterface dialogInterface) {
        confirmPrivacy(h, data, dialog);
    }

    /**
     * Reveals and loads the browser and marks the data watched, which changes the label. It stores
     * the age setting last, so the next tap toggles the panel instead of opening the dialog.
     */
    private void confirmPrivacy(PrivacySiteHolder h, EmptyFooter data, MinorUpdateDialog dialog) {
        dialog.dismiss();
        MainActivity activity = (MainActivity) MainActivity.getInstance();
        Analytics.logEvent(activity, "func", "show", "18_disable");

        h.arrowView.setVisibility(View.VISIBLE);
        h.browserLayout.setVisibility(View.VISIBLE);
        h.indicator.setVisibility(View.GONE);
        h.browserView.onMessage(R.id.msg_browser_load);
        data.setWatched(true);
        updateWatchText(activity, data, h);

        activity.getSettingsPrefs().setAge18Disable(true);
    }
}
