package superb;

import java.lang.ref.WeakReference;

/**
 * Holds the fragment through a WeakReference, so it can still be collected while an image load is
 * pending.
 */
class WeakListener implements ImageLoadListener<Object> {
    final WeakReference<BaseFragment> reference;

    public WeakListener(BaseFragment fragment) {
        reference = new WeakReference<>(fragment);
    }

    /** The region image has loaded: the fragment swaps it in for the background. */
    @Override
    public void onLoaded(Object image) {
        BaseFragment fragment = reference.get();
        if (fragment != null) {
            fragment.onResultCode(999);
        }
    }
}
