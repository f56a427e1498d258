/*
 * Gives the icon of an installed package as a Bitmap, or null when the package manager doesn't
 * know that package name.
 */
package superb;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * App icons as bitmaps for the swipe tiles.
 */
public final class IconLoader {

    private IconLoader() {
    }

    /**
     * Null when the package is gone.
     */
    public static Bitmap loadIcon(PackageManager pm, String packageName) {
        Drawable drawable;
        try {
            drawable = pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic sizes are -1 for drawables with no size of their own, and createBitmap rejects
        // sizes below 1, so each side is clamped to at least 1 pixel before the drawable is drawn
        // into a new ARGB bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
