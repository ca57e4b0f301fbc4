/*
 * Checks that each phone brand starts the matching push library and ties it to the logged-in user.
 * startOn sets the manufacturer and reruns the application's SDK init with the manifest meta-data.
 * The checks look for log lines under each library's tag, or for the request the server recorded.
 */
package com.xy;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageManager;

import com.xy.common.xysdk.ui.XYLoginCenter;
import com.xy.common.xysdk.ui.XYLoginDialogActivity;
import com.xy.common.xysdk.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

/** Push is on in the manifest; each test sets the phone's brand and starts the app again. */
public class PushTest extends AppTestBase {

    private static void startOn(String brand) throws Exception {
        // The brand is set before init, because init picks the push library from it.
        ShadowBuild.setManufacturer(brand);
        Application app = RuntimeEnvironment.getApplication();
        GameApplication.sdkHelper.initApplication(app, app.getPackageManager()
                .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData);
    }

    private static boolean logged(String tag, String text) {
        // Matches by substring, so a fragment such as pushId= passes whatever id follows.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    private static String loginUid() {
        startAndLogin();
        // Logs in first; the user id read afterwards is the alias the push library should have
        // received.
        return XYLoginCenter.instance().user.id;
    }

    @Test
    public void xiaomiRegistersAtStartAndSetsAliasAfterLogin() throws Exception {
        startOn("Xiaomi");
        assertTrue(logged("MiPushClient", "registerPush com.xy appId=mi-app-id appKey=mi-app-key"));
        // loginUid() runs while the expected text is built, so login completes before the log is
        // searched.
        assertTrue(logged("MiPushClient", "setAlias alias=" + loginUid()));
    }

    @Test
    public void meizuRegistersAtStartAndSubscribesAliasAfterLogin() throws Exception {
        startOn("Meizu");
        assertTrue(logged("PushManager", "register appId=mz-app-id appKey=mz-app-key"));
        String uid = loginUid();
        // The push id value is unknown to the test, so only its label is checked; the alias is
        // checked separately.
        assertTrue(logged("PushManager", "subscribeAlias appId=mz-app-id pushId="));
        assertTrue(logged("PushManager", "alias=" + uid));
    }

    @Test
    public void huaweiTakesHmsTokenAndReportsItToServerAfterLogin() throws Exception {
        startOn("HUAWEI");
        assertTrue(logged("HmsMessaging", "setAutoInitEnabled true"));
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Waits for the background thread to store a token before logging in.
        await(() -> !PreferenceUtils.getString(game, "hms_token").isEmpty());
        String token = PreferenceUtils.getString(game, "hms_token");
        XYLoginDialogActivity login = openLogin();
        view(login, "xyyou_login").performClick();
        await(() -> server.records.stream().anyMatch(r -> r.startsWith("/push/report")));
        String report = server.records.stream().filter(r -> r.startsWith("/push/report")).findFirst().get();
        String uid = XYLoginCenter.instance().user.id;
        // With uid 7 and token t, the report must contain token=t, alias=7, pid=3003 and
        // brand=huawei; the record itself serves as the failure message.
        assertTrue(report, report.contains("token=" + token) && report.contains("alias=" + uid)
                && report.contains("pid=3003") && report.contains("brand=huawei"));
    }

    @Test
    public void otherBrandsStartGeTuiAndBindAlias() throws Exception {
        startOn("OPPO");
        String uid = loginUid();
        // A brand with no specific push library gets GeTui, initialized and then bound to the user
        // id.
        assertTrue(logged("PushManager", "initialize com.xy"));
        assertTrue(logged("PushManager", "bindAlias " + uid));
    }

    @Test
    public void analyticsStartsFromMetaDataAndFollowsTheGameScreen() {
        // No startOn call here: the analytics start logged during application startup is checked.
        assertTrue(logged("TeaAgent", "appName=xygame aid=0 channel=1001"));
        // pause() after setup() runs onResume and then onPause, and the agent logs both with the
        // screen name.
        Robolectric.buildActivity(GameActivity.class).setup().pause();
        assertTrue(logged("TeaAgent", "onResume GameActivity"));
        assertTrue(logged("TeaAgent", "onPause GameActivity"));
    }
}
