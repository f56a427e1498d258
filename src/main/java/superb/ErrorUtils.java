package superb;

import java.io.IOException;

/**
 * Tells load errors (missing file, broken connection) from parse errors.
 */
public class ErrorUtils {
    public static boolean isLoadError(Throwable error) {
        return error instanceof IOException;
    }
}
