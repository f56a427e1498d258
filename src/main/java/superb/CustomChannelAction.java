/*
 * Debug menu action that reads the owner's text field and, if it is not empty, sets it as the ad
 * channel and posts a channel-measure message.
 */
package superb;

import com.fosteerr.superb.browser.R;

class CustomChannelAction implements Action {

    final DebugActivity owner;

    CustomChannelAction(DebugActivity owner){
        this.owner = owner;
    }

    @Override
    public void action() {
        String channel = owner.input.getText().toString();
        if (!ResourceStrings.isEmpty(channel)){
            AdManager.getInstance().setChannel(channel);
            owner.app.sendMessage(R.id.msg_app_measure_channel);
        }
    }

}
