package superb;

/**
 * Where every tracked event also goes (the logger module, which posts it to the log server).
 */
public interface AdTracker {
    void log(AdEvent event);
}
