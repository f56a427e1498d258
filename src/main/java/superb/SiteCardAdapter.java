/*
 * Builds and binds the single add-site tile shown after the site tiles, reusing the site tile's
 * layout with its own label, add icon and click.
 */
package superb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

/**
 * Type-4 tile after the sites: a tap asks the home page to open the add-site dialog.
 */
public class SiteCardAdapter extends SiteAdapterBase {

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int type) {
        // Inflated without a parent, so the root view's layout attributes get no parent-specific
        // params here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_site, null, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder viewHolder, ListItem item) {
        View view = viewHolder.itemView;
        ((TextView) view.findViewById(R.id.tv_name)).setText(ResourceStrings.getString(view.getContext(), R.string.add_video_site));
        ((ImageView) view.findViewById(R.id.cdv_icon)).setImageResource(R.drawable.b1_icon_add_site);
        // The tile has no site of its own, so the item is ignored and a tap only posts
        // msg_add_favor_site through sendMessage.
        view.findViewById(R.id.rl_main).setOnClickListener(v -> sendMessage(v, R.id.msg_add_favor_site));
    }
}
