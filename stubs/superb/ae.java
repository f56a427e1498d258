// Stand-in for the obfuscated androidx name "ae" the app calls: NotificationManagerCompat. Hands on to androidx core.
package superb;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class ae {
    private final NotificationManagerCompat manager;

    private ae(NotificationManagerCompat manager) {
        this.manager = manager;
    }

    public static ae a(Context context) {
        return new ae(NotificationManagerCompat.from(context));
    }

    public void a(int id, Notification notification) {
        manager.notify(id, notification);
    }

    public void a(int id) {
        manager.cancel(id);
    }
}
