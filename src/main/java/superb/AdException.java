package superb;

/**
 * An ad that could not be built, loaded or destroyed, with the placement id and provider.
 */
public class AdException extends Exception {
    public AdException(String placementId, String provider, String message) {
        super(provider + "/" + placementId + ": " + message);
    }
}
