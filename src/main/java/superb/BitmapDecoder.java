/*
 * Contract for turning an ImageAsset into a Bitmap through decodeBitmap.
 */
package superb;

import android.graphics.Bitmap;

public interface BitmapDecoder {

    Bitmap decodeBitmap(ImageAsset asset);
}
