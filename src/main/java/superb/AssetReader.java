/*
 * Reads a whole asset file into a String, copying it through a 4096-byte buffer into an in-memory
 * stream and decoding it with the platform default charset. A missing or unreadable asset is
 * logged and returns whatever was read so far, so a missing file gives an empty string rather than
 * null.
 */
package superb;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class AssetReader {


    public static String read(Context context, final String path) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        BufferedInputStream input = null;
        try {
            input = new BufferedInputStream(context.getAssets().open(path));
            byte[] buf = new byte[4096];
            int size;
            while (0 < (size = input.read(buf))) {
                output.write(buf, 0, size);
            }
        } catch (IOException e) {
            Log.e("Utils", "IOException :" + e.getMessage());
        } finally {
            try {
                if (null != input) {
                    input.close();
                }
            } catch (IOException e) {

            }
        }
        return output.toString();
    }
}
