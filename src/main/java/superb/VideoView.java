/*
 * Screen-side contract that VideoPresenter drives: showing sources, loading and progress state,
 * navigation, script execution and the download controls.
 */
package superb;

import java.util.ArrayList;

public interface VideoView extends WebEventListener {

    void showSources(ArrayList<VideoItem> videoItems);
    void setLoadingState(boolean loading);
    void setCurrentVideo(VideoItem videoItem);
    void goForward();
    void refresh();
    void prepareDownload();
    void showParseError();
    /**
     * The presenter reads this to decide on the delayed source dialog and sets it to null on each
     * page start.
     */
    VideoItem getCurrentVideo();
    void showJsDownloadReady();
    void goBack();
    void executeJavascriptDelayed(String javascript);
    void onDownloadStatusChanged();
    void setEditText(String text, String url);
    void setCanDownload(boolean canDownload);
    void setProgress(int progress);

}
