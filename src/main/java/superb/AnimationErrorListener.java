package superb;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A nonzero fallback resource is set as the image first, then the error goes to the view's failure
 * listener, or to the default one when the view has none.
 */
public class AnimationErrorListener implements ResultListener<Throwable> {
    final LottieAnimationView view;

    public AnimationErrorListener(LottieAnimationView view) {
        this.view = view;
    }

    @Override
    public void onResult(Throwable error) {
        if (LottieAnimationView.getFallbackResource(view) != 0) {
            view.setImageResource(LottieAnimationView.getFallbackResource(view));
        }
        (LottieAnimationView.getFailureListener(view) == null ? LottieAnimationView.getDefaultFailureListener()
                : LottieAnimationView.getFailureListener(view)).onResult(error);
    }
}
