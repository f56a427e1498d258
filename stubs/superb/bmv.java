// Stand-in for the job library's JobRequest interval constants (obfuscated names):
// d = minimum period (15 min), e = minimum flex (5 min).
package superb;

public class bmv {
    public static final long d = 15 * 60 * 1000L;
    public static final long e = 5 * 60 * 1000L;
}
