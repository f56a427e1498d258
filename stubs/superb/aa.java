// Stand-in for the obfuscated androidx name "aa" the app calls: NotificationCompat.Builder. Hands on to androidx core.
package superb;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

public class aa extends NotificationCompat.Builder {
    public aa(Context context, String channelId) {
        super(context, channelId);
    }

    public aa a(CharSequence title) {
        setContentTitle(title);
        return this;
    }

    public aa a(PendingIntent intent) {
        setContentIntent(intent);
        return this;
    }

    public aa a(int max, int progress, boolean indeterminate) {
        setProgress(max, progress, indeterminate);
        return this;
    }

    public aa a(int icon) {
        setSmallIcon(icon);
        return this;
    }

    public aa a(boolean onlyAlertOnce) {
        setOnlyAlertOnce(onlyAlertOnce);
        return this;
    }

    public aa b(CharSequence text) {
        setContentText(text);
        return this;
    }

    public aa b(boolean autoCancel) {
        setAutoCancel(autoCancel);
        return this;
    }

    public aa c(int color) {
        setColor(color);
        return this;
    }

    public aa d(int priority) {
        setPriority(priority);
        return this;
    }

    public Notification b() {
        return build();
    }
}
