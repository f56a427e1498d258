package superb;

import androidx.fragment.app.FragmentManager;

/**
 * A screen that can stack web pages in its main_container.
 */
public interface BrowserActivity {

    FragmentManager getSupportFragmentManager();
}
