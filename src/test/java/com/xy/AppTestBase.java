/*
 * Before each test, publishes the server URL as xy.portal.url and clears the static network, login
 * and pay center instances and the floating item. The static helpers drive the main looper and
 * activities, and openLogin and startAndLogin chain them into the login flow.
 */
package com.xy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.xy.common.xysdk.network.NetworkCenter;
import com.xy.common.xysdk.ui.XYLoginCenter;
import com.xy.common.xysdk.ui.XYLoginDialogActivity;
import com.xy.common.xysdk.ui.XYPayCenter;
import com.ys.floatingitem.FloatingItem;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/** Starts the portal stand-in on a free loopback port and points the app at it; shared steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected PortalServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose, and baseUrl() then reports the port chosen.
        server = new PortalServer(0);
        System.setProperty("xy.portal.url", server.baseUrl());
        // Set to null by reflection so each test starts without center objects left by an earlier
        // test.
        ReflectionHelpers.setStaticField(NetworkCenter.class, "sInstance", null);
        ReflectionHelpers.setStaticField(XYLoginCenter.class, "sInstance", null);
        ReflectionHelpers.setStaticField(XYPayCenter.class, "instance", null);
        FloatingItem.destroy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    public static void await(BooleanSupplier condition) {
        // At most 300 rounds of idling plus a 20 ms sleep, about 6 s of real time, so replies from
        // worker threads get posted and run.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition first met on the last round still
        // passes.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    public static void idleFor(long millis) {
        // Advances the looper's clock without real waiting, running delayed tasks that fall due
        // within the span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static <T extends Activity> T startNext(Class<T> type) {
        // Waits for an intent and then consumes it; an intent for another class fails the
        // assertion rather than being skipped.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " but got " + intent,
                intent != null && type.getName().equals(intent.getComponent().getClassName()));
        // Built with that exact intent, so its extras reach getIntent().
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static View view(Activity activity, String idName) {
        // Resolves the id by name in the activity's package, so callers pass names such as
        // "xyyou_login".
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    /** Opens the login screen that the app started and waits until its form shows. */
    public static XYLoginDialogActivity openLogin() {
        XYLoginDialogActivity login = startNext(XYLoginDialogActivity.class);
        // A finishing screen also ends the wait, so a login screen that closes without showing its
        // form does not time out.
        await(() -> view(login, "xyyou_content").getVisibility() == View.VISIBLE || login.isFinishing());
        return login;
    }

    /** Starts the game and logs in with the guest account that the server hands out. */
    public static GameActivity startAndLogin() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        XYLoginDialogActivity login = openLogin();
        view(login, "xyyou_login").performClick();
        await(login::isFinishing);
        return game;
    }

    public static com.tencent.smtt.sdk.WebView x5(Activity game) {
        // Relies on the content root's first child being a container whose first child is the X5
        // web view.
        ViewGroup root = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        return (com.tencent.smtt.sdk.WebView) root.getChildAt(0);
    }

    /** What the game's X5 web view last loaded. */
    public static String loadedUrl(Activity game) {
        // getView() yields the platform WebView whose shadow records loadUrl calls; the result is
        // null until a load happens.
        return shadowOf((android.webkit.WebView) x5(game).getView()).getLastLoadedUrl();
    }
}
