/*
 * An empty event type with no fields, passed to ControllerCallback.onEvent.
 */
package superb;

public class ControllerEvent {
}
