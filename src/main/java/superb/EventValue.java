package superb;

/**
 * A value posted on an EventBus channel.
 */
public class EventValue {
}
