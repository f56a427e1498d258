package superb;

public class Trace {
    private static boolean traceEnabled = false;
    private static String[] sectionNames;

    private static long[] sectionStartTimes;

    private static int sectionDepth;
    // Sections begun beyond a depth of 20 are only counted here and skipped.
    private static int droppedSections;
    public static boolean debugEnabled = false;

    /**
     * Writes a trace message to indicate that a given section of code has begun. This call must
     * be followed by a corresponding call to {@link #endSection(String)}.
     */
    public static void beginSection(String sectionName) {
        // Nothing is recorded while tracing is off.
        if (!traceEnabled) {
            return;
        }

        // Depth is capped at 20, the size the section arrays must have; deeper begins are only
        // counted in droppedSections.
        if (sectionDepth == 20) {
            droppedSections++;
            return;
        }

        sectionNames[sectionDepth] = sectionName;

        sectionStartTimes[sectionDepth] = System.nanoTime();
        android.os.Trace.beginSection(sectionName);

        sectionDepth++;
    }

    /**
     * Writes a trace message to indicate that a given section of code has ended. This call must
     * be preceded by a corresponding call to {@link #beginSection(String)}. Calling this method
     * will mark the end of the most recently begun section of code.
     *
     * @return The time elapsed since the beginning of the matching section in ms.
     * @throws IllegalStateException if there are no traces to end or the call is unbalanced.
     */
    public static float endSection(String sectionName) {
        // Dropped sections are unwound first, without a name check, so the innermost ends pair
        // with the skipped begins.
        if (droppedSections > 0) {
            droppedSections--;
            return 0;
        }
        if (!traceEnabled) {
            return 0;
        }
        // Ends that outnumber begins bring the depth to -1 and throw.
        sectionDepth--;
        if (sectionDepth == -1) {
            throw new IllegalStateException("Can't end trace section. There are none.");
        }
        if (!sectionName.equals(sectionNames[sectionDepth])) {
            throw new IllegalStateException("Unbalanced trace call " + sectionName +
                    ". Expected " + sectionNames[sectionDepth] + ".");
        }
        android.os.Trace.endSection();

        // Nanoseconds to milliseconds, e.g. 2,500,000 ns gives 2.5.
        return (float) (System.nanoTime() - sectionStartTimes[sectionDepth]) / 1_000_000f;
    }
}
