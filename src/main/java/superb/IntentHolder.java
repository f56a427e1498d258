/*
 * Wraps one public, mutable Intent field that is null until assigned.
 */
package superb;

import android.content.Intent;

public class IntentHolder {
    public Intent launchIntent;
}
