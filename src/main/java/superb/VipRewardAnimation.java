/*
 * Plays the VIP reward Lottie animation from app assets in a view added straight to the activity's
 * WindowManager. The view is anchored top-left and covers the display width and its height minus
 * the status bar. The listener receives this object, and removeAnimation takes the view away
 * again; it needs both fields, which only show sets.
 */
package superb;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;

public class VipRewardAnimation {
    WindowManager windowManager;
    LottieAnimationView animationView;

    public void removeAnimation(){
        animationView.clearAnimation();
        windowManager.removeView(animationView);
    }

    public void show(Activity activity){
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.TOP | Gravity.LEFT;


        Point p = new Point();
        windowManager = (WindowManager)  activity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(p);
        params.width = p.x;
        // A 1080 by 2340 display with a 72 px status bar, for example, gives a 1080 by 2268
        // window.
        params.height = p.y-getStatusBarHeight();

        animationView = new LottieAnimationView(activity);
        animationView.setAnimation("ani/vip_reward/data.json");
        animationView.setImageAssetsFolder("ani/vip_reward/images/");
        animationView.addAnimatorListener(new VipRewardListener(this));
        animationView.playAnimation();
        // Playback starts before the view is added to the window.
        windowManager.addView(animationView , params);
    }

    private int getStatusBarHeight() {
        return DeviceUtils.getStatusBarHeight();
    }


}
