/*
 * The four screen states a list presenter can switch between.
 */
package superb;

public interface ViewStateSwitcher {
    void showLoading();

    void showContent();

    void showError();

    void showEmpty();
}
