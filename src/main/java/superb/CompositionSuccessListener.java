package superb;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Hands a successfully loaded composition to the view through setComposition.
 */
public class CompositionSuccessListener implements ResultListener<LottieComposition> {
    final LottieAnimationView view;

    public CompositionSuccessListener(LottieAnimationView view) {
        this.view = view;
    }

    @Override
    public void onResult(LottieComposition composition) {
        view.setComposition(composition);
    }
}
