package superb;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's alert dialog, built by DialogBuilder.
 */
public class CommonDialog extends AlertDialog {

    public CommonDialog(Context context) {
        super(context);
    }
}
