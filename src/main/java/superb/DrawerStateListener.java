/*
 * Hides the soft keyboard each time the home fragment's drawer finishes opening.
 */
package superb;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Hides the keyboard when the home page's drawer opens.
 */
public class DrawerStateListener extends DrawerLayout.SimpleDrawerListener {
    private final HomeFragment fragment;

    public DrawerStateListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // getActivity is null while the fragment is detached; the check keeps a null activity from
        // reaching KeyboardHelper.
        if (fragment.getActivity() != null) {
            KeyboardHelper.hide(fragment.getActivity());
        }
    }
}
