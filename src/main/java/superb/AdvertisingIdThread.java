/*
 * Fetches the Google Play advertising ID on its own thread and stores it in the given device
 * profile; failures are only printed and leave the profile unchanged.
 */
package superb;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

class AdvertisingIdThread extends Thread {
    final MainActivity activity;
    final DeviceProfile profile;

    AdvertisingIdThread(MainActivity activity, DeviceProfile profile) {
        this.activity = activity;
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            // This is a blocking call, so it runs here and not on the main thread.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient
                .getAdvertisingIdInfo(activity);
            if (adInfo != null) {
                profile.setAdvertisingId(adInfo.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
