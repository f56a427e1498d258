package superb;

import android.content.Context;

/**
 * The "Android" object of the help page.
 */
public class WebJsInterface {
    public WebJsInterface(Context context) {
    }
}
