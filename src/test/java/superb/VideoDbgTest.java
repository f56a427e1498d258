package superb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fosteerr.superb.browser.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class VideoDbgTest {
    private MainActivity app;
    private String base;
    private String clips;
    private VideoWebView web;

    @Before
    public void setUp() throws Exception {
        base = LocalServer.start();
        clips = base + "/site/clips.html";
        app = (MainActivity) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens a page the way a link to the app does, and loads it to the end. */
    private View open(String url) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(app, EnterActivity.class);
        EnterActivity screen = Robolectric.buildActivity(EnterActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        View page = screen.getSupportFragmentManager().findFragmentByTag("VideoWebFragment").getView();
        web = page.findViewById(R.id.web_page);
        await(() -> !app.getPlayerModule().getSites().isEmpty());
        ShadowWebView engine = shadowOf(web);
        engine.getWebViewClient().onPageStarted(web, url, null);
        engine.getWebChromeClient().onProgressChanged(web, 100);
        engine.getWebViewClient().onPageFinished(web, url);
        ShadowLooper.idleMainLooper();
        return page;
    }

    private static <T> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the check button and agrees to look for videos off Wi-Fi: the popup opens loading. */
    private PopupWindow check(View page) throws InterruptedException {
        page.findViewById(R.id.btn_check).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_makesure).performClick();
        await(() -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.loading_layout) != null);
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void pageLoadsWithProgressBackAndForward() throws Exception {
        View page = open(clips);
        ProgressBar bar = page.findViewById(R.id.pb_load);
        shadowOf(web).getWebViewClient().onPageStarted(web, clips, null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(50, bar.getProgress());

        String next = base + "/site/night1.html";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
        ShadowLooper.idleMainLooper();
        assertEquals(next, web.getUrl());
        System.out.println("DBG canGoBack=" + web.canGoBack() + " inv=" + shadowOf(web).getGoBackInvocations() + " btn=" + find(page, "Back") + " parent=" + find(page, "Back").getParent());
        find(page, "Back").performClick();
        System.out.println("DBG after inv=" + shadowOf(web).getGoBackInvocations());
        ShadowLooper.idleMainLooper();
        assertEquals(clips, web.getUrl());
        find(page, "Forward").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(next, web.getUrl());
    }

}
