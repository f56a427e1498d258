package superb;

import androidx.fragment.app.Fragment;

/**
 * Main page shown instead of the home page once the app is initialized and agreed to; while
 * shown is set, the share prompt stays away.
 */
public class MainPageFragment extends Fragment {
    public static boolean shown;
}
