/*
 * Message handler for the video download screen that turns download state changes into view events
 * and keeps a per-screen click count. Every listed download status or action message becomes one
 * msg_download_data_set_changed event. The ad-scene loaded message is passed on only for the two
 * download feature keys, and msg_invalid_address finishes the activity and resends the message
 * through the app. When the view is destroyed, the count is logged and reset.
 */
package superb;

import android.content.Intent;
import android.os.Message;

import com.fosteerr.superb.browser.R;

public class VideoDownloadScreenHandler extends BaseHandler<VideoDownloadPresenter, MainActivity> {
    private int clickCount;

    public VideoDownloadScreenHandler(BaseMessageActivity handlerContext) {
        super(handlerContext);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroyView() {
        try {
            this.app.getGameBoxes().setCallback(null);
            this.app.getGameBoxes().setListener(null);
            // The count is part of the event name, so three clicks log click_video_count_3. If
            // anything in this block throws, the rest is skipped, the count keeps its value and
            // view teardown goes on.
            Analytics.logEvent(this.app, "func", "click", "click_video_count_" + clickCount);
            this.clickCount = 0;
        } catch (Throwable ignore) {

        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        // These twelve status and action ids take the else branch below; every other id falls
        // through to the two checks inside.
        if (what != R.id.msg_video_download_status_start && what != R.id.msg_action_video_download_file_attributes_error && what != R.id.msg_video_download_status_complete && what != R.id.msg_video_download_status_fail && what != R.id.msg_video_download_status_pause && what != R.id.msg_video_download_status_cancel
                && what != R.id.msg_video_download_status_retry && what != R.id.msg_video_download_status_later && what != R.id.msg_video_download_status_need_sdcard && what != R.id.msg_action_video_download_delete && what != R.id.msg_action_video_download_service_over && what != R.id.msg_m3u8_download_status_download_complete) {
            if (what == R.id.poster_msg_ad_common_scene_loaded) {
                // msg.obj must be non-null here, because equals is called on it.
                if (msg.obj.equals(FeatureSwitch.DOWNLOADED.getKey())
                        || msg.obj.equals(FeatureSwitch.DOWNLOADING.getKey())) {
                    this.view.onEvent(R.id.poster_msg_ad_common_scene_loaded, msg.obj);
                }
            } else if (what == R.id.msg_invalid_address) {
                this.activity.finish();
                msg.what = R.id.msg_invalid_address;
                this.app.sendMessage(msg);
            }
        } else {
            this.view.onEvent(R.id.msg_download_data_set_changed, null);
            // arg1 is set on the message after the view event has been sent.
            msg.arg1 = R.id.msg_mob_message_end;
        }
    }

    @Override
    public void onResult(BaseTaskMark task, TaskResult state, Object param) {
    }

    public void increaseClickCount() {
        ++this.clickCount;
    }

    public void notifyListener() {
        // Sends event 1 to the view with no payload.
        this.view.onEvent(1, null);
    }
}
