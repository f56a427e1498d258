/*
 * Draws the largest centred square of a bitmap into a new ARGB_8888 bitmap with rounded corners. A
 * clamped shader paints the source, and the corner radius is turned from dp into pixels on each
 * call.
 */
package superb;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Crops a loaded image to its centre square and rounds its corners by the given radius in dp.
 */
public class CenterCropTransform {
    private final int radiusDp;

    public CenterCropTransform(int radiusDp) {
        this.radiusDp = radiusDp;
    }

    public Bitmap transform(Bitmap source) {
        // The square's side is the shorter edge, so a 300×200 source gives a 200×200 result.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the shader so the source's centre lands on the square's centre. For 300×200 the
        // offset is (-50, 0), which cuts 50 pixels off each side.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // The radius in pixels uses the system display density: 8 dp at density 2 gives 16 px.
        float radius = radiusDp * Resources.getSystem().getDisplayMetrics().density;
        new Canvas(result).drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);
        return result;
    }
}
