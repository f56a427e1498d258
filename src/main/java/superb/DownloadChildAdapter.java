/*
 * Binds one history entry, downloaded or downloading, to a row: its title, a thumbnail for video
 * entries, and a size and play marker chosen by status. It also binds the state view. Taps on the
 * delete icon and on the state view are not handled here. Each tap builds a Message that carries
 * the entry and passes it to dispatchMessage with the tapped view. A tap on the state view also
 * refreshes the row right away.
 */
package superb;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fosteerr.superb.browser.R;

public class DownloadChildAdapter extends SiteAdapterBase {

    @Override
    public void bindViewHolder(BaseViewHolder holder, final ListItem itemData) {
        final DownloadChildHolder h = (DownloadChildHolder) holder;
        final HistoryItem item = (HistoryItem) itemData.getData();

        h.videoName.setText(item.getTitle());
        // The progress view keeps the entry as its tag. It is set again on each bind, so a reused
        // row points at its current entry.
        h.progressBar.setTag(item);

        if (item instanceof HistoryVideoItem) {
            String thumbUrl = ImageSource.getThumbnailUrl((HistoryVideoItem)item);
            // An empty URL shows the placeholder, so a reused row drops the previous thumbnail.
            ImageLoader.with(app).load(thumbUrl)
                    .transform(new CenterCropTransform(5))
                    .placeholder(R.drawable.b1_icon_video_site_default)
                    .into(h.videoIcon);
        }

        // Reset first because rows are reused. The indicator is shown again only for status 4
        // entries for which DialogHelper.isDownloaded returns false.
        h.playIndicator.setVisibility(View.GONE);
        if (item.getStatus() == 4) {
            h.fileSize.setVisibility(View.VISIBLE);
            h.fileSize.setText(CacheUtils.formatSize(item.getFileSize()));
            if (!DialogHelper.isDownloaded(item.getKey())) {
                h.playIndicator.setVisibility(View.VISIBLE);
            }
        } else {
            h.fileSize.setVisibility(View.GONE);
        }

        h.stateView.setItem(item);

        // Both listeners are replaced on each bind, so each lambda captures this row's current
        // entry and holder.
        h.deleteIcon.setOnClickListener(v -> showDeleteDialog(item, v));
        h.stateView.setOnClickListener(v -> handleDownloadClick(item, h, v));
    }

    private void showDeleteDialog(HistoryItem item, View view) {
        Message msg = Message.obtain();
        msg.what = R.id.msg_download_show_delete_dialog;
        msg.obj = item;
        dispatchMessage(view, msg);
    }

    /**
     * Sends the handle-download message, then reads the entry into the state view again at once.
     * If the entry now has status 4, the play indicator is hidden; otherwise it keeps the state it
     * had from bind.
     */
    private void handleDownloadClick(HistoryItem item, DownloadChildHolder h, View view) {
        Message msg = Message.obtain();
        msg.what = R.id.msg_download_handle_download;
        msg.obj = item;
        dispatchMessage(view, msg);
        h.stateView.setItem(item);
        if (item.getStatus() == 4) {
            h.playIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The parent applies the layout_ params of the XML root, so the row spans the list.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_download, parent, false);
        return new DownloadChildHolder(this, view);
    }
}
