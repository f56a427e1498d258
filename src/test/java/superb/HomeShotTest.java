package superb;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeShotTest {
    static void save(View v, String name) throws Exception {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/home/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }

    @Test
    public void shot() throws Exception {
        LocalServer.start();
        AdManager.getInstance().setChannel("google");
        Robolectric.buildActivity(NoBackActivity.class).setup();
        ShadowLooper.idleMainLooper();
        EnterActivity screen = Robolectric.buildActivity(EnterActivity.class).setup().get();
        for (int i = 0; i < 100; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(20); }
        save(screen.getWindow().getDecorView(), "home");
        screen.findViewById(com.fosteerr.superb.browser.R.id.privacy_content).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.findViewById(com.fosteerr.superb.browser.R.id.update_dialog_sure_btn).performClick();
        for (int i = 0; i < 50; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(20); }
        save(screen.getWindow().getDecorView(), "home18");
        screen.findViewById(com.fosteerr.superb.browser.R.id.menu_item).performClick();
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(20); }
        org.robolectric.shadows.ShadowLooper.idleMainLooper(java.time.Duration.ofSeconds(2));
        save(screen.getWindow().getDecorView(), "drawer");
        LocalServer.stop();
    }
}
