/*
 * Holds the views of one item_video_site tile, looked up once here so VideoSiteAdapter can bind
 * and swap covers without searching the layout each time. coverLayout is the container that the
 * lock and countdown covers are added to.
 */
package superb;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

class VideoSiteViewHolder extends BaseViewHolder
{
    /**
     * The adapter that created this holder, passed in by createViewHolder.
     */
    final VideoSiteAdapter adapter;
    ViewGroup mainLayout;
    ViewGroup coverLayout;
    ImageView iconView;
    TextView nameView;
    View iconLayout;

    VideoSiteViewHolder(VideoSiteAdapter adapter, View itemView)
    {
        super(itemView);
        this.adapter = adapter;

        mainLayout = itemView.findViewById(R.id.rl_main);
        iconView = itemView.findViewById(R.id.cdv_icon);
        nameView = itemView.findViewById(R.id.tv_name);
        coverLayout = itemView.findViewById(R.id.cover_layout);
        iconLayout = itemView.findViewById(R.id.icon_layout);
    }
}
