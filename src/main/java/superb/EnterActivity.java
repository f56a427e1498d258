/*
 * Main browser entry screen. It builds its presenter and view, puts the home or main-page fragment
 * in the container, and opens a web fragment for http(s) or keyword URIs from the launch intent or
 * later intents. A static running flag tracks whether an instance is alive, and
 * VideoLaunchActivity reads it. Back presses go to fragments first, then pop the stack or exit the
 * app. App messages drive the overlay permission dialog, ad status fan-out to fragments and the
 * subscribe flow. A share dialog can be offered on back at most three times per process.
 */
package superb;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fosteerr.superb.browser.R;

import java.util.List;

public class EnterActivity extends BaseMvpActivity implements BrowserActivity {

    /**
     * Set true in onCreate and false in onDestroy; being static, it reflects only the latest
     * instance's lifecycle.
     */
    public static boolean running = false;

    protected MainActivity app;

    private FragmentManager fm;

    /**
     * Static, so the count survives activity recreation; tryShowShare allows three shows in total.
     */
    private static int shareShownCount = 0;

    @Override
    protected BaseHandler createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView createViewPresenter() {
        return newViewPresenter();
    }

    protected ShareAppPresenter newPresenter() {
        return new ShareAppPresenter(this);
    }

    protected EnterView newViewPresenter() {
        return new EnterView(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The feature is requested before super.onCreate and setContentView, since a window
        // feature cannot be requested once content has been added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        super.onCreate(savedInstanceState);

        // showHomeFragment reads app, so it is assigned before initFragments.
        app = (MainActivity) getApplicationContext();
        setContentView(R.layout.activity_enter);

        // Assigns fm, which onBackPressed and notifyAdsStatus rely on.
        initFragments();

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        running = true;

        appStarted = true;

        // Handles a URI on the launching intent; later URIs arrive through onNewIntent.
        handleIntent(getIntent());
    }

    private void initFragments() {
        fm = fragmentManager();
        showHomeFragment();
        StartupHelper.init(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        running = false;
        // Clears the main-page flag that tryShowShare checks, so a later screen can offer share
        // again.
        MainPageFragment.shown = false;
    }

    @Override
    public void onBackPressed() {
        try {
            boolean handled = false;

            List<Fragment> list = fm.getFragments();
            if (!list.isEmpty()) {
                // The first BaseFragment whose onBackPressed returns true consumes the event;
                // later fragments are not asked.
                for (Object fragment : list) {
                    if (fragment instanceof BaseFragment) {
                        BaseFragment baseFragment = (BaseFragment) fragment;
                        if (baseFragment != null && baseFragment.onBackPressed()) {
                            handled = true;
                            break;
                        }
                    }
                }
            }
            if (!handled) {
                // With nothing to pop, back exits the app instead of taking the default finish
                // path.
                if (fm.getBackStackEntryCount() == 0) {
                    exitApp();
                } else {
                    super.onBackPressed();
                }
            }
        } catch (IllegalArgumentException e) {
            // The exception is only printed, so that back press has no further effect.
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The cast relies on presenter coming from createPresenter, whose newPresenter is declared
        // to return a ShareAppPresenter.
        ShareAppPresenter presenter = (ShareAppPresenter) super.presenter;
        presenter.dismissShareDialog();
    }

    public void showHomeFragment() {
        // The main page appears only after init and agreement; otherwise the HomeFragment
        // fills the container. Pending transactions run now, so the fragment is attached when this
        // returns.
        if (app.isInitialized() && app.getSettingsPrefs().isAgreed()) {
            MainPageFragment page = new MainPageFragment();
            FragmentTransaction tr = fm.beginTransaction();
            tr.replace(R.id.main_container, page);
            tr.commit();
            fm.executePendingTransactions();
        } else {
            HomeFragment page = new HomeFragment();
            FragmentTransaction tr = fm.beginTransaction();
            tr.replace(R.id.main_container, page);
            tr.commit();
            fm.executePendingTransactions();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case R.id.msg_show_overlay_permission_dialog:
                if (app.isInitialized()
                        && !SystemUiCheck.isGranted(this)
                        && app.getAdModule().isEnabled()
                        )
                    showOverlayPermissionDialog();
                break;
            case R.id.poster_msg_ad_interstitial_closed:
                // An interstitial close is forwarded to every attached fragment that implements
                // AdStatusListener.
                notifyAdsStatus(R.id.flush_finish_interstitial);
                break;
            case R.id.msg_billing_guide_close:
                fragmentManager().popBackStack();
                break;
            case R.id.msg_billing_enter_subscribe:
                // A hidden HomeFragment replaces the container content before the subscribe screen
                // is opened.
                showDefaultFragment();

                Intent intent = new Intent(this, ActivityClassRegistry.getSubscribeClass());
                intent.putExtra("from", "subscribe_success");
                startActivity(intent);
                break;
        }
    }

    private void showDefaultFragment() {
        FragmentTransaction tx = fragmentManager().beginTransaction();
        HomeFragment fragment = new HomeFragment();
        tx.replace(R.id.main_container, fragment);
        // The fragment is replaced and hidden in one transaction, so the container shows nothing
        // once it commits; unlike showHomeFragment, pending transactions are not executed at once.
        tx.hide(fragment);
        tx.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Intents without a data URI are ignored.
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        // This one fixed page URI is consumed: its data is cleared so the same intent is not
        // handled again, and no fragment opens.
        if ("https://www.facebook.com/ExamplePage/".equals(uri.toString())){
            intent.setData(null);
            return;
        }

        String url = "";
        String keyword = "";

        // Example: a keyword URI with authority cats and path /dogs gives keyword cats/dogs. An
        // http or https URI becomes url. Any other scheme leaves both empty, so nothing opens.
        if ("https".equals(uri.getScheme())
                || "http".equals(uri.getScheme())) {
            url = uri.toString();
        } else if ("keyword".equals(uri.getScheme())) {
            keyword = uri.getAuthority() + uri.getPath();
        }

        if (!TextUtils.isEmpty(keyword)
                || !TextUtils.isEmpty(url)) {
            FragmentManager fm = fragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            VideoWebFragment fragment = VideoWebFragment.newInstance(keyword, url);
            // The fragment is added rather than replaced and gets a back-stack entry under its
            // simple class name, so back returns to the fragment underneath.
            transaction.add(R.id.main_container, fragment, VideoWebFragment.class.getSimpleName());
            transaction.addToBackStack(VideoWebFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    private void notifyAdsStatus(@IdRes int flush) {
        List<Fragment> list = fm.getFragments();
        if (!list.isEmpty()) {
            for (Fragment fragment : list) {
                if (fragment instanceof AdStatusListener) {
                    ((AdStatusListener) fragment).notifyAdsStatus(flush);
                }
            }
        }
    }

    private boolean tryShowShare() {
        // Counts 0, 1 and 2 pass; after the third show the count is 3, and this returns false for
        // the rest of the process.
        if(shareShownCount > 2){
            return false;
        }
        if(MainPageFragment.shown){
            return false;
        }

        // A missing or disabled weighted config on the share placement blocks the dialog.
        RemoteAdPlacement placement = FeatureSwitch.FUNC_SHARE.getPlacement();
        WeightedAdPlacement weighted = placement.getWeighted();
        if(weighted == null){
            return false;
        }
        if(!weighted.isEnabled()){
            return false;
        }

        // The placement's rule is cast to ShareGate and judges the weighted config; the count
        // rises only when a dialog is actually shown.
        ShareGate gate = (ShareGate) FeatureSwitch.FUNC_SHARE.getPlacement().getRule();
        boolean canShow = gate.canShow(weighted);
        if(!canShow){
            return false;
        }

        shareShownCount++;
        ShareDialog dialog = new ShareDialog();
        dialog.show(fragmentManager(), "ShareFragment");

        return true;
    }

    @Override
    protected boolean tryShowShareOnBack() {
        // True only when a share dialog was shown for this back press.
        return tryShowShare();
    }

    @Override
    protected boolean interceptsBack() {
        return true;
    }
}
