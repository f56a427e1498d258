/*
 * Shows a notice with an open button. Tapping the button finishes the current activity and, when
 * the presenter holds a video, starts the launcher activity with that video's URL as intent data.
 * The video comes from VideoDetailPresenter, which loads it when it starts.
 */
package superb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

public class WallpaperGiftView extends BaseView<VideoDetailPresenter,MainActivity> {

    private ImageView wallpaperView;

    public WallpaperGiftView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallpaper_gift_notify;
    }

    @Override
    public void onEvent(int position, Object o) {

    }

    @Override
    public void onViewCreated(View view) {
        TextView notifyTxt = view.findViewById(R.id.tv_1);
        notifyTxt.setText(getString(R.string.unlock_video_out_tips));

        TextView openButton = view.findViewById(R.id.iv_set);
        openButton.setText(getString(R.string.unlock_video_out_btn));

        wallpaperView = view.findViewById(R.id.iv_wallpaper);

        view.findViewById(R.id.iv_set).setOnClickListener(this::onOpenClick);
    }

    private void onOpenClick(View view){
        // finish only marks the activity for closing, so the startActivity call on it below still
        // runs.
        activity.finish();

        SiteItem video = presenter.getVideo();
        // With no video loaded, the tap only closes the screen.
        if(video !=null) {
            Intent intent = new Intent(activity, ActivityClassRegistry.getLauncherClass());
            intent.setData(Uri.parse(video.getUrl()));
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
