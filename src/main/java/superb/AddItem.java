/*
 * Builds the add tile that ends the shortcut group: a white "+" label on the shortcut background,
 * 40 dp square and centred horizontally in the draggable frame. setBitmap can later replace that
 * background with an image.
 */
package superb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The "+" tile that ends the shortcut group.
 */
public class AddItem extends DraggableFrame {

    private final TextView icon;

    public AddItem(Context context) {
        super(context);
        icon = new TextView(context);
        icon.setText("+");
        icon.setTextSize(24f);
        icon.setTextColor(Color.WHITE);
        icon.setGravity(Gravity.CENTER);
        icon.setBackgroundResource(Drawables.shortcut_icon_background);
        // The same converted size is used for width and height, keeping the tile square.
        int size = ScreenUtils.dp2px(context, 40f);
        addView(icon, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL));
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Only the background is replaced, so the "+" text is still drawn on top of the bitmap.
        icon.setBackground(new BitmapDrawable(getResources(), bitmap));
    }
}
