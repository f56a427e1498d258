/*
 * Holds a video variant row's views and acts on taps. The holder listens to the check icon, the
 * play icon and the main layout. A tap reads the VideoItem from the tapped view's tag and sends a
 * download or play message to MainActivity, chosen by whether the check icon is visible.
 * isHighQuality drives the HD badge, and handleDownloadTask may pass a size task to the
 * dispatcher. Results sent to onResult are ignored.
 */
package superb;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

class VideoInfoHolder extends BaseViewHolder implements View.OnClickListener, EventListener {
    final VideoInfoAdapter adapter;
    TextView qualityText;
    TextView sizeText;
    ImageView hdIcon;
    ImageView checkIcon;
    ImageView playIcon;
    RelativeLayout mainLayout;

    VideoInfoHolder(VideoInfoAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        qualityText = itemView.findViewById(R.id.video_item_quality_text);
        sizeText = itemView.findViewById(R.id.video_item_size_text);
        hdIcon = itemView.findViewById(R.id.video_item_hd_icon);
        checkIcon = itemView.findViewById(R.id.item_check_icon);
        playIcon = itemView.findViewById(R.id.item_play_icon);
        mainLayout = itemView.findViewById(R.id.rl_main);

        checkIcon.setOnClickListener(this);
        playIcon.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
    }

    /**
     * Only a value that ends in p, with a whole number of at least 720 before it, counts. "1080p"
     * and "720P" give true; "480p" and "hd" give false, and so does "p", whose failed parse is
     * ignored.
     */
    boolean isHighQuality(String quality) {
        boolean hd = false;
        if (quality.toLowerCase().endsWith("p")) {
            try {
                int value = Integer.parseInt(quality.toLowerCase().replace("p",""));
                if (value >= 720) {
                    hd = true;
                }
            } catch (Exception e) {
                //ignore
            }
        }
        return hd;
    }

    @Override
    public void onClick(View v) {
        // The check icon's visibility follows the adapter's select mode at bind time, so it picks
        // download or play.
        int action = checkIcon.getVisibility() == View.VISIBLE ? R.id.msg_video_info_download : R.id.msg_video_info_play;
        dispatchAction((VideoItem)v.getTag(), action);
    }

    /**
     * With no network, shows a long toast and stops; with no top activity, stops without notice.
     * Otherwise, if the fly view exists, it animates from the check icon, and then the message
     * with the item goes to MainActivity.
     */
    private void dispatchAction(VideoItem item, int what) {
        if (!NetworkUtils.isConnected(adapter.app)) {
            ToastUtils.showLong(adapter.app, ResourceStrings.getString(adapter.app, R.string.network_dis_conneted_tip));
            return;
        }

        Activity activity = adapter.app.getTopActivity();
        if (activity == null) {
            return;
        }

        // simple animate
        View fly = activity.findViewById(R.id.download_fly);
        if (fly != null) {
            fly.setVisibility(View.VISIBLE);
            FlyAnimator.flyToTarget(adapter.app.getTopActivity(), checkIcon, fly);
        }

        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = item;
        MainActivity.getInstance().sendMessage(msg);
    }

    /**
     * Looks up the size task mark for the item's URL. Only when the mark's state is 3 does it pass
     * the mark and the item to the video task dispatcher.
     */
    void handleDownloadTask(VideoItem item) {
        MainActivity app = (MainActivity) MainActivity.getInstance();

        String url = item.getUrl();
        VideoSizeTaskMark mark = app.getTaskMarkRegistry().getVideoSizeTaskMark(url);

        if (mark.getState() == 3) {
            app.getVideoTaskDispatcher().requestEmpty(null, mark, item);
        }
    }

    @Override
    public void onResult(BaseTaskMark mark, TaskResult result, Object data) {
        // DO NOTHING
    }
}
