package superb;

/**
 * Receives the device's advertising id once it is known; nothing reads it, so it is not kept.
 */
public class DeviceProfile {

    public void setAdvertisingId(String id) {
    }
}
