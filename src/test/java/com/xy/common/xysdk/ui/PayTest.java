/*
 * Tests of XYPayCenter: payment started from the game page's JS bridge or from startPayDialog, the
 * pay URL built from the caller's arguments, and config fetching and its failures. They also cover
 * the notice and update dialogs from initConfig and the analytics start in initAppLog. The
 * callback appends each outcome to results. nextStarted pops Robolectric's queue of started
 * intents, so tests call it once to drop earlier starts before checking the one caused by payment.
 */
package com.xy.common.xysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.xy.AppTestBase;
import com.xy.GameActivity;
import com.sun.net.httpserver.HttpServer;
import com.xy.common.xysdk.data.XYConfig;
import com.xy.common.xysdk.network.NetworkCenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PayTest extends AppTestBase {
    private final List<String> results = new ArrayList<>();
    private final XYPayCallback callback = new XYPayCallback() {
        public void onPayComplete(String msg) {
            results.add("complete " + msg);
        }

        public void onPayError(String result) {
            results.add("error " + result);
        }
    };

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The page calls allPay on the landscape game's JS bridge, as the web view does. */
    private static void pageAllPay(GameActivity game) throws Exception {
        // The bridge is looked up under the empty interface name on the game's page web view.
        Object bridge = shadowOf((android.webkit.WebView) x5(game).getView()).getJavascriptInterface("");
        // allPay takes 13 String parameters. Its exact signature is built for the reflective
        // lookup.
        Class<?>[] types = new Class<?>[13];
        Arrays.fill(types, String.class);
        Method allPay = bridge.getClass().getMethod("allPay", types);
        allPay.setAccessible(true);
        // The page passes resourceId "res9" second and payType "2" ninth; the first test checks
        // both values.
        allPay.invoke(bridge, "u1", "res9", "6", "gem", "60 gems", "ext", "cb", "2", "1", "notify", "u1", "ch", "0");
    }

    private static GameActivity landscapeGame() {
        com.xy.sdk.common.bean.XYConfig.isLandscape = true;
        GameActivity game = startAndLogin();
        await(() -> XYPayCenter.instance().config != null);
        return game;
    }

    @Test
    public void pageAllPayOpensPayDialogWithPageArguments() throws Exception {
        GameActivity game = landscapeGame();
        // This drops the intent queued by the game's own start, so the next pop sees only what
        // allPay starts.
        nextStarted();
        pageAllPay(game);
        await(() -> XYPayCenter.instance().payType != null);
        assertEquals(XYPayDialogActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("2", XYPayCenter.instance().payType);
        assertEquals("res9", XYPayCenter.instance().config.resourceId);
    }

    @Test
    public void pageAllPayFetchesMissingConfigFirstAndToastsWhenThatFails() throws Exception {
        GameActivity game = landscapeGame();
        nextStarted();
        // With the config cleared, allPay has to fetch it before opening the dialog.
        XYPayCenter.instance().config = null;
        pageAllPay(game);
        await(() -> XYPayCenter.instance().config != null && XYPayCenter.instance().payType != null);
        assertEquals(server.baseUrl() + "pay/h5", XYPayCenter.instance().config.payUrl);
        assertEquals(XYPayDialogActivity.class.getName(), nextStarted().getComponent().getClassName());

        XYPayCenter.instance().config = null;
        // The second round has the server down, so the fetch fails. A new toast appears and no
        // activity is started.
        server.stop();
        int toasts = ShadowToast.shownToastCount();
        pageAllPay(game);
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertNull(nextStarted());
    }

    @Test
    public void payDialogNeedsLoggedInUser() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Without a logged-in user, the callback reports an error at once and no dialog is
        // launched.
        XYPayCenter.instance().startPayDialog(host, callback, "2", "6", "u1", "name", "res", "p", "o", "a", "order");
        assertEquals(Arrays.asList("error 还未登录任何用户"), results);
        assertNull(nextStarted());
    }

    /** The dialog's web view has a hidden id, so the test hands it one, as the layout would. */
    private XYPayDialogActivity payDialog() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        XYLoginCenter.instance().user = new com.xy.common.xysdk.data.XYUserInfo("7", "", "", "", "", "t");
        XYPayCenter.instance().startPayDialog(host, callback, "2", "6", "u1", "name", "res", "p", "o", "a", "order");
        // The dialog is built with the started intent so it gets the caller's arguments. It is
        // never set up, which is why the web view is injected by hand.
        XYPayDialogActivity dialog = Robolectric.buildActivity(XYPayDialogActivity.class, nextStarted()).get();
        ReflectionHelpers.setField(dialog, "webView", new WebView(dialog));
        return dialog;
    }

    @Test
    public void payUrlCarriesCallerArgumentsWithConfigFetchedFirstAndUnsupportedTypeFails() {
        XYPayDialogActivity dialog = payDialog();
        WebView web = ReflectionHelpers.getField(dialog, "webView");
        // WECHAT becomes from=weixin in the URL. The URL base is the fetched config's payUrl, so
        // the config must arrive first.
        XYPayCenter.instance().startPay(dialog, XYPayCenter.TYPE_WECHAT);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // This compares only the part before the query string.
        assertEquals(server.baseUrl() + "pay/h5", url.toString().substring(0, url.toString().indexOf('?')));
        assertEquals(Arrays.asList("u1", "6", "p", "o", "order", "weixin"), Arrays.asList(url.getQueryParameter("uid"),
                url.getQueryParameter("money"), url.getQueryParameter("product_id"), url.getQueryParameter("openuid"),
                url.getQueryParameter("app_order_id"), url.getQueryParameter("from")));

        // An unknown type ends the payment with an error and finishes the dialog. The config
        // fetched earlier stays in place.
        XYPayCenter.instance().startPay(dialog, "unionpay");
        await(() -> !results.isEmpty());
        assertEquals(Arrays.asList("error 不支持的支付类型"), results);
        assertTrue(dialog.isFinishing());
        assertEquals(server.baseUrl() + "pay/h5", XYPayCenter.instance().config.payUrl);
    }

    @Test(timeout = 20000)
    public void payStartedWhileConfigLoadsStillOpensTheDialogSoon() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        XYLoginCenter.instance().user = new com.xy.common.xysdk.data.XYUserInfo("7", "", "", "", "", "t");
        // The config load is still running when startPayDialog is called. The dialog must launch
        // within 10 s, and the 20 s test timeout stops a hang.
        XYPayCenter.instance().initConfig(host, "100");
        long start = System.currentTimeMillis();
        XYPayCenter.instance().startPayDialog(host, callback, "2", "6", "u1", "name", "res", "p", "o", "a", "order");
        assertTrue(System.currentTimeMillis() - start < 10000);
        assertEquals(XYPayDialogActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void configAnswerWithoutResultEndsPayWithErrorInsteadOfCrashing() throws Exception {
        // A local server on a free loopback port answers with errNo and msg but no result. This is
        // the answer the pay path must turn into an error callback.
        HttpServer portal = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        portal.createContext("/", x -> {
            byte[] body = "{\"errNo\":\"1\",\"msg\":\"维护中\"}".getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        portal.start();
        System.setProperty("xy.portal.url", "http://127.0.0.1:" + portal.getAddress().getPort() + "/");
        // Clearing the singleton means the next NetworkCenter is created after the portal URL
        // property is set.
        ReflectionHelpers.setStaticField(NetworkCenter.class, "sInstance", null);
        XYPayDialogActivity dialog = payDialog();
        XYPayCenter.instance().startPay(dialog, XYPayCenter.TYPE_WECHAT);
        await(() -> !results.isEmpty());
        // Stops the portal with no delay, once the result is in.
        portal.stop(0);
        assertEquals(Arrays.asList("error 支付配置获取失败"), results);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void initConfigShowsNoticeWhoseButtonOffersTheUpdate() {
        // A notice and a newer version on the server lead to two dialogs. The first shows the
        // notice, and its button opens the update dialog. That dialog's button opens the download
        // URL.
        server.notice = "停服维护";
        server.latestVersion = 2;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        XYPayCenter.instance().initConfig(host, "100");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("停服维护", shadowOf(notice).getMessage());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The update dialog is recognised as being a different latest dialog from the notice.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != notice);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(10);
        assertEquals(server.baseUrl() + "download/game.apk", nextStarted().getDataString());
    }

    @Test
    public void initConfigWithoutNoticeChecksUpdateDirectlyAndRunsOnce() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        XYPayCenter.instance().initConfig(host, "100");
        await(() -> XYPayCenter.instance().config != null);
        XYConfig first = XYPayCenter.instance().config;
        // A second initConfig must neither replace the config object nor show a dialog. The real
        // sleep gives a background request time to run before the main looper is idled.
        XYPayCenter.instance().initConfig(host, "100");
        Thread.sleep(300);
        idleFor(100);
        assertTrue(first == XYPayCenter.instance().config);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void initAppLogStartsAnalyticsOnlyWithNameAndAid() {
        // An empty aid must not start analytics. Only the second call should log a TeaAgent init
        // carrying appName=game.
        XYPayCenter.instance().initAppLog(RuntimeEnvironment.getApplication(), "", "game", "ch");
        XYPayCenter.instance().initAppLog(RuntimeEnvironment.getApplication(), "2002", "game", "ch");
        List<String> inits = new ArrayList<>();
        ShadowLog.getLogsForTag("TeaAgent").forEach(l -> {
            if (l.msg.contains("appName=game")) {
                inits.add(l.msg);
            }
        });
        assertEquals(1, inits.size());
        assertTrue(inits.get(0), inits.get(0).contains("aid=2002 channel=ch"));
    }
}
