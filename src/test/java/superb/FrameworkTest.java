/*
 * Checks the application-level plumbing of MainActivity, which Robolectric supplies as the
 * application object. The tests cover message routing to registered controllers, the retry task
 * mark's status accessors, and module lookup by string key. The tests share that one application
 * instance, so the routing test first drains messages posted during startup.
 */
package superb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;

import com.fosteerr.superb.browser.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    /**
     * The cast only holds while MainActivity is the application class Robolectric builds from the
     * manifest; otherwise the test class fails with a ClassCastException.
     */
    private final MainActivity app = (MainActivity) RuntimeEnvironment.getApplication();

    @Test
    public void messageTheRouterMarksHandledReachesNoReceiver() {
        // Idling first delivers messages posted during application startup, so none of them reach
        // the controller registered next or land in seen.
        ShadowLooper.idleMainLooper();
        List<Integer> seen = new ArrayList<>();
        app.register(new BaseController() {
            @Override
            public void handleMessage(Message msg) {
                seen.add(msg.what);
            }
        });
        Message msg = Message.obtain();
        // arg2 = 1 is what the router turns into the smart_charging_launch_flag extra asserted at
        // the end.
        msg.what = R.id.msg_cleaner_show_smart_charging_view;
        msg.arg2 = 1;
        app.sendMessage(msg);
        app.sendMessage(R.id.msg_refresh_video_sites);
        ShadowLooper.idleMainLooper();

        // Only the refresh message reached the controller: the router consumed the smart-charging
        // message itself and started SmartChargingActivity instead.
        assertEquals(Collections.singletonList(R.id.msg_refresh_video_sites), seen);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartChargingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("smart_charging_launch_flag", 0));
    }

    @Test
    public void markStatusIsOneFieldUnderEveryName() {
        // The mark for this address reads state 3 before any change. After setting status 2 five
        // times, status, state and code all read 2 and no retries remain.
        RetryTaskMark mark = app.getTaskMarkRegistry().getRetryTaskMark("http://127.0.0.1/a.m3u8");
        assertEquals(3, mark.getState());
        for (int i = 0; i < 5; i++) {
            mark.setStatus(2);
        }
        assertEquals(2, mark.getStatus());
        assertEquals(2, mark.getState());
        assertEquals(2, mark.getCode());
        assertFalse(mark.hasRetries());
    }

    @Test
    public void modulesAreFoundByKey() {
        // A known key returns its module, the ad key returns the same instance getAdModule gives,
        // and an unknown key returns null.
        assertTrue(app.getModule("js_module") instanceof WebJsModule);
        assertNotNull(((WebJsModule) app.getModule("js_module")).getStorage());
        assertSame(app.getModule("ad_module"), app.getAdModule());
        assertNull(app.getModule("no_module"));
    }
}
