/*
 * Starts the real application under Robolectric and follows it from launch to its main screen. The
 * class runs under the JUnit runner, either through the test tooling or through main, which turns
 * the JUnit result into a process exit code. startServer runs once before start. start queues the
 * referrer, builds the launcher activity, then repeatedly calls settle and builds whatever
 * activity the application asked to start next, until an EnterActivity is built. collect walks
 * that screen's view tree, and the final step draws the tree into a bitmap.
 */
package superb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: does the host's part of starting the app under Robolectric. It starts
 * the local server from stubs/, lets Robolectric create the Application from the manifest, hands it
 * the install referrer as the store would, opens the launcher, opens each screen the app starts until
 * the main screen, prints the texts that screen shows and saves a PNG of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Failure traces go to stderr, and the exit code is 0 only when every test passed and 1
     * otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Being @BeforeClass, this runs once before the test method, so the server is already up
        // when the first screen is built.
        LocalServer.start();
    }

    @Test
    public void start() throws Exception {
        // The store hands the app the install referrer of the campaign the user came from.
        Message referrer = Message.obtain();
        // The referrer message is sent before the launcher activity is built, so the application
        // already holds it when the first screen starts.
        referrer.what = R.id.msg_receive_referrer_url;
        referrer.obj = "utm_source=adwords&utm_medium=cpc";
        AppContext2.getInstance().sendMessage(referrer);
        Robolectric.buildActivity(NoBackActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Activity main = null;
        // Each pass polls the application's queue of started activities. Only one intent is taken
        // per pass, and building it may queue the next screen. If no EnterActivity appears within
        // 300 passes, main stays null and the test fails with a NullPointerException when it reads
        // the window.
        for (int i = 0; i < 300 && main == null; i++) {
            settle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without an explicit component are skipped, because there is no class to
            // build from them.
            if (next != null && next.getComponent() != null) {
                System.out.println("opens " + next.getComponent().getClassName());
                // The target is loaded by its class name from the intent. asSubclass throws
                // ClassCastException if that class is not an Activity.
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                Activity opened = Robolectric.buildActivity(screen, next).setup().get();
                if (opened instanceof EnterActivity) {
                    main = opened;
                }
            }
        }
        // Fifty more settles give the main screen about 5 s of looper time for work it posted
        // before its texts are read.
        for (int i = 0; i < 50; i++) {
            settle();
        }
        View root = main.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        // The latest dialog may come from any screen, so its texts are added only while it is
        // still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("and over it a dialog:");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("screen " + main.getClass().getSimpleName() + " shows:");
        texts.forEach(t -> System.out.println("  " + t));
        // Measuring and laying out with EXACTLY 1080×1920 gives the tree the same size as the
        // bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    private static void settle() throws InterruptedException {
        // The real sleep gives other threads time to post their results. Idling then runs the main
        // looper through 100 ms of simulated time.
        Thread.sleep(20);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Depth-first, pre-order traversal: a parent's text comes before its children's. A view that
     * is not VISIBLE prunes its whole subtree. Empty texts are skipped. A WebView is also a
     * ViewGroup, so after its URL is recorded its children are walked too.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof WebView) {
            texts.add("page " + ((WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
