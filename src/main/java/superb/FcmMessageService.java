/*
 * For each FCM message, initializes the app and then logs an analytics event holding the data
 * payload, or "data is null" when the payload is empty. If either step throws, an error event with
 * the exception message is logged instead.
 */
package superb;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FcmMessageService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        AppContext2 appContext = AppContext2.getInstance();
        try {
            AppInitializer.initialize(appContext);
            Analytics.logEvent(appContext, "func", "fcm", remoteMessage.getData().size() > 0 ? remoteMessage.getData().toString() : "data is null");
        } catch (Exception e) {
            Analytics.logEvent(appContext, "func", "fcm", "error:" + e.getMessage());
        }
    }
}
