/*
 * Maps each RenderingMode ordinal to a case number: HARDWARE 1, SOFTWARE 2, AUTOMATIC 3. Each
 * assignment catches NoSuchFieldError, so a constant missing at run time leaves its slot at 0.
 */
package superb;

public class RenderModeMap {
    public static final int[] CASE_BY_ORDINAL = new int[RenderingMode.values().length];

    static {
        try {
            CASE_BY_ORDINAL[RenderingMode.HARDWARE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            CASE_BY_ORDINAL[RenderingMode.SOFTWARE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            CASE_BY_ORDINAL[RenderingMode.AUTOMATIC.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
