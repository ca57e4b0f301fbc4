/*
 * Exercises the game screen against the PortalServer: activation and config at start, the delayed
 * game URL and its cover, platform and WebGL variants, config refresh on resume, PC scan login,
 * logout from the page, back-press exit and file picking. XYConfig flags are set before the screen
 * is built, because the screen reads them as it starts.
 */
package com.xy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.xy.common.xysdk.ui.XYLoginCenter;
import com.xy.common.xysdk.ui.XYLoginDialogActivity;
import com.xy.common.xysdk.ui.XYPayCenter;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.sdk.common.BaseGameSdk;
import com.xy.sdk.common.bean.XYConfig;
import com.xy.sdk.common.util.SdkPreferences;
import com.xy.sdk.common.web.BaseJsBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

public class ShellTest extends AppTestBase {

    private static View cover(Activity game) {
        // The cover is the second child of the container whose first child is the web view.
        return ((ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    private static Object jsBridge(Activity game) {
        // The bridge is registered under an empty name, so it is looked up with "".
        return shadowOf((android.webkit.WebView) x5(game).getView()).getJavascriptInterface("");
    }

    @Test
    public void startReportsActivationFetchesConfigHandsParamsToPageAndOpensLogin() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals("100", XYConfig.gameId);
        assertEquals(View.VISIBLE, cover(game).getVisibility());
        // Config arrives on a worker thread, so the test waits for it before checking payUrl.
        await(() -> XYPayCenter.instance().config != null);
        assertEquals(server.baseUrl() + "pay/h5", XYPayCenter.instance().config.payUrl);
        // The activation request must reach the server carrying the same gameid.
        await(() -> server.records.stream().anyMatch(r -> r.startsWith("/h5/sdk/activate") && r.contains("gameid=100")));
        assertEquals("100", ((BaseJsBridge) jsBridge(game)).getParam("gameid"));
        startNext(XYLoginDialogActivity.class);
    }

    @Test
    public void loginLoadsGameUrlASecondLaterAndFullProgressLiftsCover() {
        GameActivity game = startAndLogin();
        assertEquals("登录成功，正在加载游戏...", ShadowToast.getTextOfLatestToast());
        // Nothing is loaded right after login, because the game URL is posted with a one-second
        // delay.
        assertNull(loadedUrl(game));
        idleFor(1000);
        String url = loadedUrl(game);
        // Expected start: with token t and uid 7, the URL begins
        // ?gameid=100&native_token=t&sid=0&native_uid=7, and more parameters follow.
        assertTrue(url, url.startsWith(XYConfig.playGameUrl + "?gameid=100&native_token="
                + XYLoginCenter.instance().user.token + "&sid=0&native_uid=" + XYLoginCenter.instance().user.id));
        // sysinfo carries URL-encoded JSON that opens with a ram field.
        assertTrue(url, url.contains("&sysinfo=%7B%22ram%22"));
        // Progress reaching 100 is what hides the cover.
        x5(game).getWebChromeClient().onProgressChanged(x5(game), 100);
        assertEquals(View.GONE, cover(game).getVisibility());
    }

    @Test
    public void platformGameLoadsPortalIndexOnce() {
        XYConfig.isShowXYPlatform = true;
        GameActivity game = startAndLogin();
        idleFor(1000);
        assertEquals(BaseGameSdk.INDEX_URL, loadedUrl(game));
        // The platform path stores once=once and clears the first-entry flag.
        assertEquals("once", SdkPreferences.getParam(game, "once"));
        assertFalse(SdkPreferences.isFirstEnter(game));
    }

    @Test
    public void mustWebGLWaitsForX5CoreUpToThirtySeconds() {
        XYConfig.mustWebGL = true;
        GameActivity game = startAndLogin();
        idleFor(1000);
        // With mustWebGL set, nothing loads at one second; after a further 30 s of looper time the
        // game URL loads anyway.
        assertNull(loadedUrl(game));
        idleFor(30000);
        assertTrue(loadedUrl(game).startsWith(XYConfig.playGameUrl));
    }

    @Test
    public void resumeAsksForConfigAgainOnlyAfterTwelveHours() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        await(() -> XYPayCenter.instance().config != null);
        XYPayCenter.instance().config = null;
        controller.pause().resume();
        // Real sleep plus idling gives any request time to return; config must stay null because
        // the last fetch is recent.
        Thread.sleep(300);
        idleFor(100);
        assertNull(XYPayCenter.instance().config);
        // Backdates the stored fetch time by 13 hours, past the 12-hour gap, so the next resume
        // fetches again.
        SdkPreferences.setLastConfigTime(controller.get(), System.currentTimeMillis() - 13 * 3600 * 1000L);
        controller.pause().resume();
        await(() -> XYPayCenter.instance().config != null);
    }

    @Test
    public void pcScanLoginWithStoredPairLoadsPlayUrl() {
        GameActivity first = startAndLogin();
        String uid = XYLoginCenter.instance().user.id;
        SdkPreferences.setPcUid(first, uid);
        SdkPreferences.setPcToken(first, XYLoginCenter.instance().user.token);
        // Clears the stored uid so that only the PC pair can restore the user.
        PreferenceUtils.setUid(first, "");
        XYConfig.isPCLogin = true;
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        await(() -> loadedUrl(game) != null);
        // The page loaded is the server's play URL for that uid, not the game URL.
        assertEquals("https://www.gameportal.example/h5/game/play.html?uid=" + uid, loadedUrl(game));
        assertEquals("1", SdkPreferences.getPcLoginType(game));
        assertEquals(uid, PreferenceUtils.getUid(game));
        assertEquals(uid, XYLoginCenter.instance().user.id);
    }

    @Test
    public void pcScanLoginHandedAtLaunchFallsBackToLoginWhenServerRefuses() {
        XYConfig.isPCLogin = true;
        XYConfig.isFirst = true;
        // A pair the server refuses; the screen must fall back to the login screen.
        Intent launch = new Intent().putExtra("pc_uid", "42").putExtra("pc_token", "forged");
        Robolectric.buildActivity(GameActivity.class, launch).setup();
        startNext(XYLoginDialogActivity.class);
    }

    @Test
    public void pageLogoutReopensLoginWithCoverAndLoginTwoCanBeCancelled() {
        GameActivity game = startAndLogin();
        idleFor(1000);
        x5(game).getWebChromeClient().onProgressChanged(x5(game), 100);
        GameSdkHelper.LoginJsBridge bridge = (GameSdkHelper.LoginJsBridge) jsBridge(game);
        // "1" logs out and reopens login behind the cover with cancel disabled; "2" below reopens
        // login with cancel allowed.
        bridge.nativeLogin("1");
        idleFor(10);
        assertFalse(XYLoginCenter.instance().isLogined());
        assertEquals(View.VISIBLE, cover(game).getVisibility());
        XYLoginDialogActivity login = openLogin();
        assertFalse(login.getIntent().getBooleanExtra("can_cancel", true));
        view(login, "xyyou_login").performClick();
        await(login::isFinishing);
        bridge.nativeLogin("2");
        idleFor(10);
        assertTrue(startNext(XYLoginDialogActivity.class).getIntent().getBooleanExtra("can_cancel", false));
    }

    @Test
    public void backPressAsksTwiceInPortraitAndDefersToBaseInLandscape() {
        XYConfig.isLandscape = true;
        GameActivity landscape = Robolectric.buildActivity(GameActivity.class).setup().get();
        // In landscape, one back press finishes the screen at once.
        landscape.onBackPressed();
        assertTrue(landscape.isFinishing());
        XYConfig.isLandscape = false;

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idleFor(2000);
        game.onBackPressed();
        assertEquals("  再按一次退出游戏  ", ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());
        // The second press exits the process. This manager throws on exit, turning the exit into a
        // catchable exception, and its empty checkPermission lets the manager itself be installed
        // and removed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            game.onBackPressed();
            fail("second press should exit");
        } catch (SecurityException expected) {
            assertTrue(game.isFinishing());
        } finally {
            // Cleared in finally so the throwing manager never outlives this test.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void fileChooserHandsPickedFileOrNullBackToPage() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Prefilled with Uri.EMPTY so the test can tell whether the callback ran.
        Uri[][] picked = {{Uri.EMPTY}};
        // Null params are accepted because the chooser never reads them.
        x5(game).getWebChromeClient().onShowFileChooser(x5(game), value -> picked[0] = value, null);
        ShadowActivity.IntentForResult picker = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(XYConfig.FILE_CHOOSER_REQUEST_CODE, picker.requestCode);
        Uri file = Uri.parse("content://files/1");
        // Returning RESULT_OK makes the activity hand the data URI to the stored array callback.
        shadowOf(game).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked[0]);

        Uri[] single = {Uri.EMPTY};
        x5(game).getWebChromeClient().openFileChooser(value -> single[0] = value, "*/*", "");
        picker = shadowOf(game).getNextStartedActivityForResult();
        // A cancelled pick must still call the single-file callback, passing null.
        shadowOf(game).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertNull(single[0]);
    }
}
