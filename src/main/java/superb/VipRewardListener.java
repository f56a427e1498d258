package superb;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fosteerr.superb.browser.R;

/**
 * Tells the home page when the VIP reward animation has played, so it removes the overlay and
 * opens the subscription page.
 */
public class VipRewardListener extends AnimatorListenerAdapter {

    public VipRewardListener(VipRewardAnimation animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AppContext2.getInstance().sendMessage(R.id.msg_show_svip_ani_over);
    }
}
