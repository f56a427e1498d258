/*
 * Holds the views of the privacy site row, looked up once from the inflated layout. The browser
 * field depends on the adapter having already placed a PrivacySiteBrowser under the
 * privacy_site_browser id.
 */
package superb;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

class PrivacySiteHolder extends BaseViewHolder {

    TextView nameView;
    ImageView iconView;
    ImageView arrowView;
    PrivacySiteBrowser browserView;
    /**
     * PrivacySiteAdapter shows and hides this together with arrowView.
     */
    ViewGroup browserLayout;
    View indicator;
    TextView contentView;

    PrivacySiteHolder(View view) {
        super(view);

        nameView = view.findViewById(R.id.tv_name);
        iconView = view.findViewById(R.id.cdv_icon);
        arrowView = view.findViewById(R.id.privacy_arrow);
        browserView = view.findViewById(R.id.privacy_site_browser);
        browserLayout = view.findViewById(R.id.browser_layout);
        indicator = view.findViewById(R.id.indicator);
        contentView = view.findViewById(R.id.privacy_content);
    }
}
