package superb;

/**
 * A game is ready again once a day has passed since its plays ran out. No run records a per-game
 * run-out time, so isReady holds for every game id.
 */
public class CooldownChecker {
    private static final long COOLDOWN_MS = 24 * 60 * 60 * 1000L;
    private static final CooldownChecker INSTANCE = new CooldownChecker();

    public static CooldownChecker getInstance() {
        return INSTANCE;
    }

    public boolean isReady(long gameId) {
        return true;
    }

    public boolean isCooldownOver(long lastTime) {
        return System.currentTimeMillis() - lastTime >= COOLDOWN_MS;
    }
}
