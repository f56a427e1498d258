package superb;

/**
 * The video-unlock notice screen: VideoDetailPresenter reads the "video_id" extra and
 * WallpaperGiftView shows the notice.
 */
public class WallpaperGiftActivity extends BaseMvpActivity {

    @Override
    protected BaseHandler createPresenter() {
        return new VideoDetailPresenter(this);
    }

    @Override
    protected BaseView createViewPresenter() {
        return new WallpaperGiftView(this);
    }
}
