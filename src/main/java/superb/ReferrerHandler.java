package superb;

/**
 * Stores the referrer the user came with and, when it names a source, takes it as the ad channel.
 */
public class ReferrerHandler {
    private final MainActivity app;
    private final MainModule module;

    public ReferrerHandler(MainActivity app, MainModule module) {
        this.app = app;
        this.module = module;
    }

    public void handle(String referrer) {
        if (ResourceStrings.isEmpty(referrer)) {
            return;
        }
        module.getUserState().setReferrer(referrer);
        String channel = ChannelParser.channel(ChannelParser.parse(referrer));
        if (!channel.isEmpty()) {
            AdManager.getInstance().setChannel(channel);
            app.sendMessage(com.fosteerr.superb.browser.R.id.msg_app_measure_channel);
        }
    }
}
