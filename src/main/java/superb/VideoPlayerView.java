package superb;

import android.content.Context;
import android.net.Uri;
import android.widget.MediaController;

/**
 * Plays a video Uri with the platform player and its media controls.
 */
public class VideoPlayerView extends android.widget.VideoView {
    private Uri uri;

    public VideoPlayerView(Context context) {
        super(context);
        setMediaController(new MediaController(context));
    }

    public void reset() {
        stopPlayback();
        uri = null;
    }

    /**
     * A null Uri plays nothing; the Uri already set resumes where it paused.
     */
    public void play(Uri uri) {
        if (uri == null) {
            return;
        }
        if (!uri.equals(this.uri)) {
            this.uri = uri;
            setVideoURI(uri);
        }
        start();
    }
}
