// Stand-in for the job library's JobRequest.Builder (obfuscated name): b(interval, flex) =
// setPeriodic, a(boolean) = setUpdateCurrent, a(bnb) = setRequiredNetworkType, a() = build,
// B() = schedule.
package superb;

public class bmz {
    final String tag;
    long interval;
    boolean updateCurrent;

    public bmz(String tag) {
        this.tag = tag;
    }

    public bmz b(long interval, long flex) {
        this.interval = interval;
        return this;
    }

    public bmz a(boolean updateCurrent) {
        this.updateCurrent = updateCurrent;
        return this;
    }

    public bmz a(bnb networkType) {
        return this;
    }

    public bmz a() {
        return this;
    }

    public int B() {
        return BackgroundJobs.get().schedule(this);
    }
}
