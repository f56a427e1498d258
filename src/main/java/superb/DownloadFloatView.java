package superb;

import android.content.Context;
import android.widget.ImageView;

import com.fosteerr.superb.browser.R;

/**
 * The floating download button of the home and video pages: it opens the download manager.
 */
public class DownloadFloatView extends ImageView {

    public DownloadFloatView(Context context) {
        super(context);
        setImageResource(R.drawable.b1_btn_floating_download);
        setOnClickListener(v -> IntentLauncher.openBrowserHome(getContext()));
    }
}
