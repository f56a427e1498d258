package superb;

/**
 * The device's identifiers as the app learns them.
 */
public class DeviceProfile {
    private volatile String advertisingId;

    public void setAdvertisingId(String id) {
        this.advertisingId = id;
    }
}
