/*
 * Every lifecycle hook and callback here is an empty default for a subclass to override. The view
 * field stays null until BaseView.attach pairs a view with this presenter.
 */
package superb;

import android.content.Intent;
import android.os.Message;

/**
 * A screen's presenter: it gets the screen's lifecycle and messages and drives its view.
 */
public abstract class BaseHandler<V extends BaseView, A extends AppContext2> implements EventListener, MessageParent {
    protected final BaseMessageActivity activity;
    /**
     * The cast is unchecked. If A does not match the running app's class, the failure shows up
     * only where the field is used.
     */
    @SuppressWarnings("unchecked")
    protected final A app = (A) AppContext2.getInstance();
    protected V view;

    public BaseHandler(BaseMessageActivity activity) {
        this.activity = activity;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onResult(BaseTaskMark mark, TaskResult result, Object output) {
    }
}
