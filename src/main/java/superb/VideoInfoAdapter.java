/*
 * Binds one video variant row: the quality or size text, the HD badge, and either a check icon or
 * a play icon according to the adapter's select mode. Each bind resets the background, colors and
 * badge image. It tags the three clickable views with the VideoItem for VideoInfoHolder.onClick.
 * It ends by calling the holder's handleDownloadTask for the item.
 */
package superb;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fosteerr.superb.browser.R;

public class VideoInfoAdapter extends SiteAdapterBase {
    /**
     * Starts true and is read only at bind time, so changing it affects rows only once they are
     * bound again.
     */
    private boolean selectMode = true;

    public void enableSelectMode() {
        selectMode = true;
    }

    public void disableSelectMode() {
        selectMode = false;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, ListItem itemData) {
        VideoItem data = (VideoItem) itemData.getData();
        VideoInfoHolder h = (VideoInfoHolder) holder;

        // With a quality, the quality goes in qualityText and the size in sizeText. Without one,
        // qualityText shows the size, sizeText is emptied and the HD badge hidden.
        if (data.getQuality() != null && !"".equals(data.getQuality())) {

            h.qualityText.setText(data.getQuality());
            if (h.isHighQuality(data.getQuality())) {
                h.hdIcon.setVisibility(View.VISIBLE);
            } else {
                h.hdIcon.setVisibility(View.GONE);
            }
            // A size below 1 and a size flagged unknown both show "...". For example, quality
            // "1080p" with size 0 gives qualityText "1080p", a visible HD badge and sizeText
            // "...".
            if (data.getSize() < 1) {
                h.sizeText.setText("...");
            } else if (data.isUnknownSize()) {
                h.sizeText.setText("...");
            } else {
                h.sizeText.setText(CacheUtils.formatSize(data.getSize()));
            }
        } else if (data.getQuality() == null || "".equals(data.getQuality())) {
            h.hdIcon.setVisibility(View.GONE);
            h.sizeText.setText("");
            if (data.getSize() < 1) {
                h.qualityText.setText("...");
            } else if (data.isUnknownSize()) {
                h.qualityText.setText("...");
            } else {
                h.qualityText.setText(CacheUtils.formatSize(data.getSize()));
            }
        }

        // Reset on every bind because rows are reused. The quality text is dark gray (51) and the
        // size text lighter gray (153).
        h.mainLayout.setBackgroundResource(R.color.item_normal);
        h.qualityText.setTextColor(Color.rgb(51, 51, 51));
        h.sizeText.setTextColor(Color.rgb(153, 153, 153));
        h.hdIcon.setImageResource(R.drawable.b1_hd_select);

        if (selectMode) {
            h.checkIcon.setVisibility(View.VISIBLE);
            h.playIcon.setVisibility(View.GONE);
        } else {
            h.checkIcon.setVisibility(View.GONE);
            h.playIcon.setVisibility(View.VISIBLE);
        }

        // onClick reads these tags, so each of the three views must carry the item.
        h.checkIcon.setTag(data);
        h.playIcon.setTag(data);
        h.mainLayout.setTag(data);

        h.handleDownloadTask(data);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_info, parent, false);
        return new VideoInfoHolder(this, view);
    }
}
