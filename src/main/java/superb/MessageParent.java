package superb;

import android.os.Message;

/**
 * Receives app and screen messages: views on a message's route, screens, presenters and controllers
 * registered with the app. A receiver sets {@code msg.arg1 = R.id.msg_mob_message_end} to stop the
 * message there.
 */
public interface MessageParent {
    void handleMessage(Message msg);
}
