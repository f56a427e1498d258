/*
 * Both lookups return null for every font family given.
 */
package superb;

import android.graphics.Typeface;

public class FontLoader {
    public Typeface loadTypeface(String fontFamily) {
        return null;
    }

    public String getFontPath(String fontFamily) {
        return null;
    }
}
