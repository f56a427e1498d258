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
}
