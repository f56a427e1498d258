/*
 * Dialog that offers a reward video in exchange for unlocking a SiteItem. The unlock button either
 * shows the UNLOCK_WEBSITE feature at once if it is loaded, or starts its load, shows a loading
 * view and posts a delayed wait message. onMessage receives the outcome codes that arrive
 * afterwards. The unlockPending flag blocks repeat requests while one is in flight; the close
 * button, show, setCallback and codes 6 and 8 clear it. An arrow animation runs while the dialog
 * is attached to a window.
 */
package superb;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

public class UnlockVideoDialog extends Dialog implements View.OnClickListener{
    private View btnClose;
    private ObjectAnimator arrowAnim;
    private TextView btnUnlock;
    private TextView contentTv;
    private View arrowView;
    private SiteItem lockedSite;
    private boolean unlockPending = false;
    /**
     * Fixed when the dialog is constructed; the delayed messages and the overtime toast go through
     * this activity.
     */
    private MainActivity appContext= (MainActivity) MainActivity.getInstance();

    public UnlockVideoDialog(Context context, int themeResId) {
        super(context,themeResId);

        setContentView(R.layout.dialog_unlock_video);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Width is four fifths of the screen, so a 1080 px screen gives 864 px; the height is left
        // as the theme sets it.
        lp.width = ScreenUtils.getScreenWidth(context) * 4 / 5;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);

        // The views exist only after setContentView above, so initViews must run after it.
        initViews();
    }

    private void initViews(){
        btnClose = findViewById(R.id.btn_close);
        btnUnlock = findViewById(R.id.btn_unlock);
        contentTv = findViewById(R.id.content);
        arrowView = findViewById(R.id.arrow_animation);

        btnUnlock.setText(ResourceStrings.getString(MainActivity.getInstance(), R.string.unlock_reward_btn));
        contentTv.setText(ResourceStrings.getString(MainActivity.getInstance(), R.string.unlock_reward_tips));

        btnUnlock.setOnClickListener(this);
        // Closing clears unlockPending so that a later opening can request the video again; this
        // path notifies no callback.
        btnClose.setOnClickListener((v)->{
            unlockPending = false;
            dismiss();
        });

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_unlock){
            // A second tap while a request is pending is ignored until one of the clearing paths
            // resets the flag.
            if(!unlockPending){
                requestRewardVideo();
                unlockPending = true;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator is built once and reused on later attaches. It moves the arrow from 0 to 60
        // px and back, each leg taking 1000 ms, for 1000 repeats.
        if(arrowAnim==null) {
            arrowAnim = ObjectAnimator.ofFloat(arrowView,"translationX" ,0.0f ,60.0f);
            arrowAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            arrowAnim.setDuration(1000);
            arrowAnim.setRepeatMode(ObjectAnimator.REVERSE);
            arrowAnim.setRepeatCount(1000);
        }
        arrowAnim.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(arrowAnim!=null){
            // Cancelled on detach so that the long-repeating animator stops once the window is
            // gone.
            arrowAnim.cancel();
        }
    }

    private void requestRewardVideo() {
        // If the reward ad is not loaded yet, its load starts and
        // msg_ad_wait_for_reward_video_load fires after 10 s. Otherwise the unlock is consumed at
        // once.
        if (!FeatureSwitch.UNLOCK_WEBSITE.isLoaded()) {
            FeatureSwitch.UNLOCK_WEBSITE.load();
            findViewById(R.id.reward_loading).setVisibility(View.VISIBLE);
            appContext.sendMessageDelayed(R.id.msg_ad_wait_for_reward_video_load, 10 * 1000);
        } else {
            FeatureSwitch.UNLOCK_WEBSITE.show();
            // msg_splash_ad_block is posted 3 s after the show, the same as in case 6.
            appContext.sendMessageDelayed(R.id.msg_splash_ad_block, 3000);
        }
    }

    /**
     * 7 closes the dialog and notifies the callback. 6 and 8 both hide the loading view and clear
     * unlockPending. Only 6 consumes the unlock. Other values are ignored.
     */
    public void onMessage(int msg) {
        switch (msg) {
            case 7: {
                dismissWithCallback();
                break;
            }
            case 6: {
                // Removing the pending wait message keeps the 10 s timeout from firing now that
                // the load has arrived.
                appContext.removeMessage(R.id.msg_ad_wait_for_reward_video_load);
                findViewById(R.id.reward_loading).setVisibility(View.INVISIBLE);
                FeatureSwitch.UNLOCK_WEBSITE.show();
                appContext.sendMessageDelayed(R.id.msg_splash_ad_block, 3000);
                unlockPending = false;
                break;
            }
            case 8: {
                unlockPending = false;
                findViewById(R.id.reward_loading).setVisibility(View.INVISIBLE);
                ToastUtils.showShort(appContext, ResourceStrings.getString(appContext, R.string.unlock_video_reward_overtime));
                break;
            }
        }
    }

    @Override
    public void show() {
        // Each showing starts with no pending request and the loading view hidden, even if the
        // dialog was closed in the middle of a request.
        unlockPending=false;
        findViewById(R.id.reward_loading).setVisibility(View.INVISIBLE);
        super.show();
    }

    private void dismissWithCallback() {
        dismiss();
        // With no site set, the dialog only closes.
        if (lockedSite != null) {
            DialogHelper.notifyCallback(lockedSite);
        }
    }

    public void setCallback(Object site) {
        unlockPending=false;
        // Any object that is not a SiteItem throws ClassCastException here.
        lockedSite = (SiteItem) site;
    }
}
