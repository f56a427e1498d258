/*
 * A single call to make against a notification side-channel service; it may throw RemoteException.
 */
package superb;

import android.os.RemoteException;
import android.support.v4.app.INotificationSideChannel;

interface SideChannelTask {
    void send(INotificationSideChannel service) throws RemoteException;
}
