package superb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the launcher and finishes at once, so this activity is not left on the back stack.
 */
public class RedirectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, ActivityClassRegistry.getLauncherClass()));
        finish();
    }

}
