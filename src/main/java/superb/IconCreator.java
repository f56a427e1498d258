/*
 * Draws a site's icon into a 96 by 96 bitmap: a background drawable chosen by the hash of the
 * site's URL, and the title's first letter in white over it. The bitmap is saved as a PNG named by
 * that hash in a folder under the app's files directory. The method returns the saved file's path,
 * or null when the array is empty or writing fails. The typed array is recycled on every path.
 */
package superb;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a site icon: a background picked from an array by the site's URL, with the first letter
 * of its title, saved as a PNG under the app's files. Returns the file path, or null.
 */
public class IconCreator {
    private static final int SIZE = 96;

    public static String create(Context context, IconTarget target, String dirName, int arrayRes) {
        SiteItem site = target.site;
        // A null URL is treated as an empty string, so the hashCode calls below never see null.
        String key = site.getUrl() == null ? "" : site.getUrl();
        TypedArray icons = context.getResources().obtainTypedArray(arrayRes);
        try {
            if (icons.length() == 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Java's % keeps the sign of the hash, so the remainder can be negative, and abs
            // brings it into range. For hash -7 and 3 drawables, -7 % 3 is -1 and index 1 is used.
            // The same URL always gets the same background.
            Drawable background = icons.getDrawable(Math.abs(key.hashCode() % icons.length()));
            background.setBounds(0, 0, SIZE, SIZE);
            background.draw(canvas);
            if (!TextUtils.isEmpty(site.getTitle())) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                paint.setTextSize(SIZE / 2f);
                paint.setTextAlign(Paint.Align.CENTER);
                // The baseline is at 0.68 of the size, about 65 px, which places the centred
                // letter near the middle vertically.
                canvas.drawText(site.getTitle().substring(0, 1).toUpperCase(), SIZE / 2f, SIZE * 0.68f, paint);
            }
            // Named by the URL's hash, so saving the same URL again overwrites its earlier icon,
            // and URLs with equal hashes share one file.
            File file = new File(new File(context.getFilesDir(), dirName), Integer.toHexString(key.hashCode()) + ".png");
            // Creates the folder on the first save; the stream below cannot open a file in a
            // folder that does not exist.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after the early return and after errors alike, so the array is always recycled.
            icons.recycle();
        }
    }
}
