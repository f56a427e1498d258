/*
 * A callback interface with a single method that receives ControllerEvent objects.
 */
package superb;

public interface ControllerCallback {
    void onEvent(ControllerEvent event);
}
