package superb;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A screen's content view, paired with its presenter: it inflates its layout, binds it in
 * onViewCreated and gets the presenter's events in onEvent.
 */
public abstract class BaseView<P extends BaseHandler, C extends Context> extends FrameLayout {
    protected final BaseMessageActivity activity;
    protected final C pageContext;
    protected P presenter;

    @SuppressWarnings("unchecked")
    public BaseView(Context context) {
        super(context);
        this.activity = (BaseMessageActivity) context;
        this.pageContext = (C) context;
    }

    public abstract int getLayoutId();

    public void onViewCreated(View view) {
    }

    public void onEvent(int event, Object data) {
    }

    /** Called each time the screen comes to the front. */
    public void onShow() {
    }

    public String getString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    @SuppressWarnings("unchecked")
    void attach(BaseHandler handler) {
        presenter = (P) handler;
        handler.view = this;
        inflate(getContext(), getLayoutId(), this);
        onViewCreated(this);
    }
}
