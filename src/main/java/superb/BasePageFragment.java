/*
 * onCreateView builds the presenter and view and pairs them through attach. The other callbacks
 * then pass each fragment lifecycle step and message to the presenter. Start steps reach the
 * presenter after the fragment's own super call, and destroy steps before it, so the presenter
 * tears down while the fragment still holds its view.
 */
package superb;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page made of a presenter and its view, hosted in a fragment.
 */
public abstract class BasePageFragment extends BaseFragment<MainActivity> {
    /**
     * Set in onCreateView. Every method that forwards to it assumes that call has already
     * happened.
     */
    private BaseHandler handler;

    protected abstract BaseView createContentView();

    protected abstract BaseHandler createHandler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is created first so that attach can give it to the view it builds.
        handler = createHandler();
        BaseView view = createContentView();
        view.attach(handler);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        handler.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.onStop();
    }

    @Override
    public void onDestroyView() {
        handler.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        handler.onDestroy();
        super.onDestroy();
    }

    @Override
    public void handleMessage(Message msg) {
        handler.handleMessage(msg);
    }
}
