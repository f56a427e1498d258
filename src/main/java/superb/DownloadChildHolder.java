/*
 * Holds the views of one download row and passes detach on to the progress view. Before it looks
 * any views up, the constructor puts a new DownloadProgressView and a new VideoStateView in place
 * of the layout's progress and state placeholders. The new views carry the same ids.
 */
package superb;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

public class DownloadChildHolder extends BaseViewHolder implements ItemLifecycle {
    final DownloadChildAdapter adapter;
    ImageView videoIcon;
    TextView videoName;
    TextView fileSize;
    ImageView deleteIcon;
    VideoStateView stateView;
    DownloadProgressView progressBar;
    ImageView playIndicator;

    DownloadChildHolder(DownloadChildAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        DownloadProgressView progressView = new DownloadProgressView(itemView.getContext());
        progressView.setId(R.id.ldlpb_progress);
        ViewBinder.replaceView(itemView.findViewById(R.id.ldlpb_progress), progressView);

        stateView = new VideoStateView(itemView.getContext());
        stateView.setId(R.id.iv_video_state);
        ViewBinder.replaceView(itemView.findViewById(R.id.iv_video_state), stateView);

        videoIcon = itemView.findViewById(R.id.iv_video_icon);
        videoName = itemView.findViewById(R.id.tv_video_name);
        fileSize = itemView.findViewById(R.id.tv_file_size);
        deleteIcon = itemView.findViewById(R.id.tv_video_del);
        stateView = itemView.findViewById(R.id.iv_video_state);
        playIndicator = itemView.findViewById(R.id.play_indicate);
        // progressBar is taken from the local instance, not from a lookup by id.
        progressBar = progressView;
    }

    /**
     * Only detach does work: it runs the progress view's window-detach handling as the row leaves.
     * Attach and recycle do nothing.
     */
    @Override
    public void onDetach() {
        progressBar.onDetachedFromWindow();
    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onRecycle() {

    }
}
