package superb;

/**
 * A game is ready again once a day has passed since its plays ran out. The time they ran out is
 * kept per game id with the ad module's times.
 */
public class CooldownChecker {
    private static final long COOLDOWN_MS = 24 * 60 * 60 * 1000L;
    private static final CooldownChecker INSTANCE = new CooldownChecker();

    public static CooldownChecker getInstance() {
        return INSTANCE;
    }

    public boolean isReady(long gameId) {
        return isCooldownOver(getRunOutTime(gameId));
    }

    public boolean isCooldownOver(long lastTime) {
        return System.currentTimeMillis() - lastTime >= COOLDOWN_MS;
    }

    /**
     * When the game's plays last ran out; 0 if they never did.
     */
    public long getRunOutTime(long gameId) {
        return prefs().getLong("run_out_" + gameId);
    }

    /**
     * Notes that the game's plays ran out now.
     */
    public void setRunOut(long gameId) {
        prefs().putLong("run_out_" + gameId, System.currentTimeMillis());
    }

    private static AdConfig.Prefs prefs() {
        return ((MainActivity) AppContext2.getInstance()).getAdModule().getConfig().getPrefs();
    }
}
