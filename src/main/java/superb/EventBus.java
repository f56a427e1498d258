/*
 * Keeps one process-wide map of named channels, each holding a list of observers. Channels are
 * made on first request and reused after that.
 */
package superb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Named channels that observers subscribe to.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    private final Map<String, Channel> channels = new HashMap<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two first calls for the same name cannot create two channels; every later
     * call with that name returns the same Channel.
     */
    public synchronized Channel channel(String name) {
        Channel channel = channels.get(name);
        if (channel == null) {
            channel = new Channel();
            channels.put(name, channel);
        }
        return channel;
    }

    public interface Observer {
        void onChanged(EventValue value);
    }

    public static class Channel {
        private final List<Observer> observers = new ArrayList<>();

        /**
         * Observers are kept in the order they were added, and adding one twice keeps both
         * entries.
         */
        public synchronized void observe(Observer observer) {
            observers.add(observer);
        }
    }
}
