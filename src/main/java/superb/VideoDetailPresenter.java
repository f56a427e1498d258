/*
 * Presenter for WallpaperGiftView that, when started, reads a favorite id from the host activity's
 * intent, looks up that favorite site and keeps it for the view to read through getVideo. All
 * other callbacks do nothing.
 */
package superb;

import android.content.Intent;
import android.os.Message;

public class VideoDetailPresenter extends BaseHandler<WallpaperGiftView,MainActivity> {
    private SiteItem video;

    public VideoDetailPresenter(BaseMessageActivity host) {
        super(host);
    }

    @Override
    public void onStart() {
        loadVideoFromIntent();
    }

    private void loadVideoFromIntent(){
        // Without an activity there is no intent to read, so video stays unset.
        if(activity==null){
            return;
        }

        Intent intent = activity.getIntent();
        if (intent != null) {
            long videoId = intent.getLongExtra("video_id", 0);
            // A missing extra reads as 0, which is treated like no video and finishes the
            // activity.
            if (videoId == 0) {
                activity.finish();
            } else {
                video = app.getPlayerStore().getFavoriteById(videoId);

                DialogHelper.bind(video);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void handleMessage(Message message) {

    }

    @Override
    public void onResult(BaseTaskMark mark, TaskResult result, Object object) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onDestroyView() {

    }

    public SiteItem getVideo(){
        return video;
    }
}
