package superb;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.fosteerr.superb.browser.R;

/**
 * A screen made of a presenter and its view. The presenter gets the screen's lifecycle and
 * messages; messages then go on to the screen's fragments.
 */
public abstract class BaseMvpActivity extends BaseMessageActivity {
    protected BaseHandler presenter;
    private BaseView view;
    protected boolean appStarted;

    protected abstract BaseHandler createPresenter();

    protected abstract BaseView createViewPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        view = createViewPresenter();
        view.attach(presenter);
        setContentView(view);
        readShowStyle();
    }

    /** Reads how the screen is shown from its intent. */
    protected void readShowStyle() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onResumed() {
        presenter.onResume();
        view.onShow();
    }

    @Override
    protected void onPaused() {
        presenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroyView();
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleMessage(Message msg) {
        presenter.handleMessage(msg);
        for (Fragment fragment : fragmentManager().getFragments()) {
            if (msg.arg1 == R.id.msg_mob_message_end) {
                return;
            }
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).handleMessage(msg);
            }
        }
    }

    /** Leaves the app on back, unless the screen intercepts back and shows its share prompt. */
    protected void exitApp() {
        if (interceptsBack() && tryShowShareOnBack()) {
            return;
        }
        finish();
    }

    protected boolean interceptsBack() {
        return false;
    }

    protected boolean tryShowShareOnBack() {
        return false;
    }

    /** Asks the user to let the app draw over other apps, opening the system setting on yes. */
    protected void showOverlayPermissionDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.overlay_permission_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> startActivity(
                        new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
