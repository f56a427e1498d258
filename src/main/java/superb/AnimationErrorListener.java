package superb;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A nonzero a(view) is set as the image first, then the error goes to b(view), or to j() when
 * b(view) is null.
 */
public class AnimationErrorListener implements ResultListener<Throwable> {
    final LottieAnimationView view;

    public AnimationErrorListener(LottieAnimationView view) {
        this.view = view;
    }

    @Override
    public void onResult(Throwable error) {
        if (LottieAnimationView.a(view) != 0) {
            view.setImageResource(LottieAnimationView.a(view));
        }
        (LottieAnimationView.b(view) == null ? LottieAnimationView.j()
                : LottieAnimationView.b(view)).onResult(error);
    }
}
