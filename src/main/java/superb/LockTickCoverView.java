package superb;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.fosteerr.superb.browser.R;

/**
 * Cover over the site unlocked by a reward video: shows the minutes left; a tap opens the site.
 * When the time is up it asks the home list to refresh, which puts the lock back.
 */
public class LockTickCoverView extends LockCoverView {
    private SiteItem site;
    private final Runnable tick = this::update;

    public LockTickCoverView(Context context) {
        super(context);
        setBackgroundColor(0x55000000);
        setOnClickListener(this::onCoverClick);
    }

    public void setSite(SiteItem site) {
        this.site = site;
        update();
    }

    private void update() {
        long left = DialogHelper.getUnlockRemaining();
        removeCallbacks(tick);
        if (left == 0) {
            MainActivity.getInstance().sendMessage(R.id.msg_flush_video_site);
            return;
        }
        setText(getResources().getString(R.string.site_unlock_left, (int) (left / 60000) + 1));
        postDelayed(tick, 60000);
    }

    private void onCoverClick(View view) {
        Message message = Message.obtain();
        message.what = R.id.msg_show_web_page;
        message.obj = site.getUrl();
        MainActivity.getInstance().sendMessage(message);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (site != null) {
            update();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }
}
