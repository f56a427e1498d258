/*
 * Runnable posted by DownloadGuideHolder.postAnimation; when it runs, it starts the holder's
 * AnimatorSet.
 */
package superb;

class DownloadGuideStarter implements Runnable {
    final DownloadGuideHolder holder;

    DownloadGuideStarter(DownloadGuideHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.animator.start();
    }
}
