/*
 * Holds the text views of the download guide row and a delayed start for its AnimatorSet.
 * postAnimation posts a DownloadGuideStarter on the row view, and that starter starts the set once
 * the delay has passed. Detach and recycle both cancel the set and remove any pending start. A
 * start posted before either call therefore does not fire afterwards on a removed or reused row.
 */
package superb;

import android.animation.AnimatorSet;
import android.view.View;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

class DownloadGuideHolder extends BaseViewHolder implements ItemLifecycle {
    /**
     * Shared with DownloadGuideStarter, which starts it. It is created empty here.
     */
    AnimatorSet animator = new AnimatorSet();
    Runnable animateRunnable = new DownloadGuideStarter(this);
    TextView title3;
    TextView title4;
    TextView indicate1;
    TextView indicate2;
    TextView indicate3;
    TextView indicate4;
    TextView indicate5;
    TextView title1;
    TextView title2;

    public DownloadGuideHolder(View itemView) {
        super(itemView);

        title1 = itemView.findViewById(R.id.download_guide_title_1);
        title2 = itemView.findViewById(R.id.download_guide_title_2);
        title3 = itemView.findViewById(R.id.download_guide_title_3);
        title4 = itemView.findViewById(R.id.download_guide_title_4);

        indicate1 = itemView.findViewById(R.id.download_guide_indicate_1);
        indicate2 = itemView.findViewById(R.id.download_guide_indicate_2);
        indicate3 = itemView.findViewById(R.id.download_guide_indicate_3);
        indicate4 = itemView.findViewById(R.id.download_guide_indicate_4);
        indicate5 = itemView.findViewById(R.id.download_guide_indicate_5);
    }

    @Override
    public void onDetach() {
        animator.cancel();
        itemView.removeCallbacks(animateRunnable);
    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onRecycle() {
        animator.cancel();
        itemView.removeCallbacks(animateRunnable);
    }

    /**
     * delay is in milliseconds, as View.postDelayed takes it. Calling this twice before the delay
     * ends queues two starts.
     */
    public void postAnimation(long delay) {
        itemView.postDelayed(animateRunnable, delay);
    }
}
