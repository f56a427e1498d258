/*
 * View for the splash stage, paired with SplashPresenter; it supplies the fragment_loading layout,
 * and its creation, show and event hooks add nothing beyond the base class.
 */
package superb;

import android.content.Context;
import android.view.View;

import com.fosteerr.superb.browser.R;

public class LoadingFragment extends BaseView<SplashPresenter, MainActivity> {

    public LoadingFragment(Context c) {
        super(c);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_loading;
    }

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onEvent(int event, Object data) {

    }

}
