/*
 * Builds a full-width TextView centered in its row with 160 of top and bottom padding; setPadding
 * takes raw pixels, so the visible gap varies with screen density.
 */
package superb;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

/**
 * Type-7 rows: the notice of an empty download list.
 */
class PlaceholderAdapter extends SiteAdapterBase {

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int type) {
        TextView notice = new TextView(parent.getContext());
        notice.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        notice.setGravity(Gravity.CENTER);
        notice.setPadding(0, 160, 0, 160);
        notice.setText(R.string.download_list_empty);
        return new BaseViewHolder(notice);
    }

    @Override
    public void bindViewHolder(BaseViewHolder viewHolder, ListItem item) {
    }
}
