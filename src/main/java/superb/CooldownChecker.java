package superb;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks when each game last ran out of plays; a game is ready again once a day has passed.
 */
public class CooldownChecker {
    private static final long COOLDOWN_MS = 24 * 60 * 60 * 1000L;
    private static final CooldownChecker INSTANCE = new CooldownChecker();
    private final Map<Long, Long> startTimes = new HashMap<>();

    public static CooldownChecker getInstance() {
        return INSTANCE;
    }

    public void start(long gameId) {
        startTimes.put(gameId, System.currentTimeMillis());
    }

    public boolean isReady(long gameId) {
        Long start = startTimes.get(gameId);
        return start == null || isCooldownOver(start);
    }

    public boolean isCooldownOver(long lastTime) {
        return System.currentTimeMillis() - lastTime >= COOLDOWN_MS;
    }
}
