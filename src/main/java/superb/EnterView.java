/*
 * A view bound to ShareAppPresenter that only supplies its layout; it reacts to no events and sets
 * nothing up once its view exists.
 */
package superb;

import android.content.Context;
import android.view.View;

import com.fosteerr.superb.browser.R;

public class EnterView extends BaseView<ShareAppPresenter,MainActivity> {
    public EnterView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_enter;
    }

    @Override
    public void onEvent(int position, Object o) {

    }

    @Override
    public void onViewCreated(View view) {
    }
}
