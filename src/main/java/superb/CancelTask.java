/*
 * Holds one notification cancellation for a package and replays it through an
 * INotificationSideChannel when send is called. send passes the package alone to cancelAll when
 * all is set, and otherwise passes the stored package, id and tag to cancel. toString prints all
 * four fields in one bracketed line.
 */
package superb;

import android.os.RemoteException;
import android.support.v4.app.INotificationSideChannel;

class CancelTask implements SideChannelTask {
    final String packageName;
    final int id;
    final String tag;
    final boolean all;

    CancelTask(String packageName, int id, String tag) {
        this.packageName = packageName;
        this.id = id;
        this.tag = tag;
        this.all = false;
    }

    @Override
    public void send(INotificationSideChannel notificationService) throws RemoteException {
        if (all) {
            notificationService.cancelAll(packageName);
        } else {
            notificationService.cancel(packageName, id, tag);
        }
    }

    @Override
    public String toString() {
        return "CancelTask[" + "packageName:" + packageName + ", id:" + id
                + ", tag:" + tag + ", all:" + all + "]";
    }
}
