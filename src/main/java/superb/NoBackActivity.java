/*
 * Splash-style screen with a SplashPresenter presenter and a LoadingFragment view; the empty
 * onBackPressed disables the back button.
 */
package superb;

public class NoBackActivity extends BaseMvpActivity {

    @Override
    protected BaseHandler createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView createViewPresenter() {
        return newViewPresenter();
    }

    protected SplashPresenter newPresenter() {
        return new SplashPresenter(this);
    }

    protected LoadingFragment newViewPresenter() {
        return new LoadingFragment(this);
    }

    @Override
    public void onBackPressed() {

    }

}
