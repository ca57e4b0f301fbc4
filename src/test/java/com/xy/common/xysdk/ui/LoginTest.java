/*
 * Tests of the login flow started through XYLoginCenter.xyLogin from a plain host Activity. The
 * callback appends each outcome to events in order, so a test compares the whole sequence. The
 * tests cover the auto-filled guest form, the manual form when the server is unreachable, local
 * and server-side password errors, automatic login from a saved account, and back-press cancel
 * versus exit. They also check switching account, role and play-log reports, the four-entry cap on
 * the account list, and the full-screen login activity.
 */
package com.xy.common.xysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xy.AppTestBase;
import com.xy.common.xysdk.data.XYAccount;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginTest extends AppTestBase {
    /**
     * Each outcome is recorded as "kind detail" in the order the callbacks fire.
     */
    private final List<String> events = new ArrayList<>();
    private final XYLoginCallback callback = new XYLoginCallback() {
        public void onLoginSuccess(XYUserInfo user) {
            events.add("success " + user.id);
        }

        public void onLoginError(String error) {
            events.add("error " + error);
        }

        public void onLoginCancel() {
            events.add("cancel");
        }

        public void onLogout() {
            events.add("logout");
        }

        public void onExit() {
            events.add("exit");
        }
    };
    private Activity host;

    @Before
    public void openHost() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Starts a login with the given cancel rule and returns the dialog activity it opened.
     */
    private XYLoginDialogActivity open(boolean canCancel) {
        XYLoginCenter.instance().xyLogin(host, callback, canCancel);
        return openLogin();
    }

    private static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /**
     * Completes a guest login with the pre-filled form and waits until the dialog finishes.
     */
    private XYLoginDialogActivity loginAsGuest() {
        XYLoginDialogActivity login = open(false);
        view(login, "xyyou_login").performClick();
        await(login::isFinishing);
        return login;
    }

    @Test
    public void guestAccountFillsFormAndLoginSavesUser() {
        XYLoginDialogActivity login = open(false);
        assertEquals(0, login.loginType);
        assertEquals("游客登录", text(login, "xyyou_title"));
        String account = text(login, "xyyou_account");
        // The generated guest account name starts with "guest". The same name is expected as the
        // first saved account after login.
        assertTrue(account.startsWith("guest"));
        view(login, "xyyou_login").performClick();
        await(login::isFinishing);
        String uid = XYLoginCenter.instance().user.id;
        assertEquals(Arrays.asList("success " + uid), events);
        assertEquals(uid, PreferenceUtils.getUid(host));
        assertEquals(account, PreferenceUtils.getAccountList(host).get(0).account);
        assertFalse(XYLoginCenter.instance().isLoggingIn);
    }

    @Test
    public void unreachableServerShowsManualForm() {
        // The server is stopped before the dialog opens. The guest account can't be fetched, so
        // the dialog falls back to type 4, the manual form, and shows a network toast.
        server.stop();
        XYLoginDialogActivity login = open(false);
        assertEquals(4, login.loginType);
        assertEquals("请输入账号和密码", text(login, "xyyou_title"));
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPasswordIsRefusedLocallyAndWrongOneShowsServerMessage() {
        XYLoginDialogActivity login = open(false);
        ((EditText) view(login, "xyyou_password")).setText("");
        // With an empty password, no request is sent; the loading view staying GONE shows this.
        view(login, "xyyou_login").performClick();
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.loadingView.getVisibility());
        ((EditText) view(login, "xyyou_password")).setText("wrong");
        view(login, "xyyou_login").performClick();
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password keeps the dialog open with the button re-enabled and fires no callback.
        assertFalse(login.isFinishing());
        assertTrue(login.loginButton.isEnabled());
        assertTrue(events.isEmpty());
    }

    @Test
    public void savedAccountLogsInAtOnce() {
        loginAsGuest();
        // Dropping the static instance forces a fresh XYLoginCenter. The next login can then only
        // rely on what the guest login saved to preferences.
        ReflectionHelpers.setStaticField(XYLoginCenter.class, "sInstance", null);
        XYLoginDialogActivity login = open(false);
        assertTrue(login.isAutoLogin);
        assertTrue(login.isFinishing());
        // One success comes from the guest login and a second from the automatic login.
        assertEquals(2, events.size());
    }

    @Test
    public void backCancelsOrExitsByCanCancelAndFreesTheNextLogin() {
        // A cancellable dialog reports "cancel" on back. A non-cancellable one reports "exit". The
        // second open working at all shows the first back press didn't block the next login.
        open(true).onBackPressed();
        XYLoginCenter.instance().isUserLogout = true;
        open(false).onBackPressed();
        assertEquals(Arrays.asList("cancel", "exit"), events);
    }

    @Test
    public void switchAccountLogsOutHidesBallAndOpensLoginAgain() {
        loginAsGuest();
        // The ball is displayed first so the switch can be seen to hide it.
        XYFloatingItem.create(host);
        XYFloatingItem.display();
        XYLoginCenter.instance().switchAccount(host, callback);
        idleFor(10);
        assertNull(XYLoginCenter.instance().user);
        assertEquals("", PreferenceUtils.getUid(host));
        assertEquals(View.GONE, XYFloatingItem.get().getView().getVisibility());
        // Index 0 is the guest login's success, so the logout comes second.
        assertEquals("logout", events.get(1));
        XYLoginDialogActivity again = openLogin();
        assertEquals("账号登录", text(again, "xyyou_title"));
        // The reopened dialog is the account form, pre-filled with the last account that logged
        // in.
        assertEquals(PreferenceUtils.getLastAccountLogin(host), text(again, "xyyou_account"));
    }

    @Test
    public void roleAndPlayLogReportsReachServer() {
        XYLoginCenter.instance().createRole(host, "7", "100", "1", "r1", "hero");
        XYLoginCenter.instance().playLog(host, "7", "100", "1", "r1", "hero", "12");
        // Both reports are sent asynchronously. The test waits for two server records, then
        // matches each one by path and query text.
        await(() -> server.records.size() == 2);
        assertTrue(server.records.stream().anyMatch(r -> r.startsWith("/api/role/create") && r.contains("role_name=hero")));
        assertTrue(server.records.stream().anyMatch(r -> r.startsWith("/api/role/playlog") && r.contains("level=12")));
    }

    @Test
    public void accountListKeepsNewestFour() {
        XYLoginCenter center = XYLoginCenter.instance();
        // Starting from an empty list keeps accounts saved earlier out of the count. Saving a1 to
        // a5 keeps the newest four, newest first, and drops a1.
        center.accountList = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            center.saveAccountToList(host, new XYAccount("a" + i, "p"));
        }
        List<String> names = new ArrayList<>();
        for (XYAccount account : PreferenceUtils.getAccountList(host)) {
            names.add(account.account);
        }
        assertEquals(Arrays.asList("a5", "a4", "a3", "a2"), names);
    }

    @Test
    public void fullScreenLoginActivityLogsInToo() {
        // XYLoginActivity is built directly rather than through xyLogin, so the callback is set by
        // hand.
        XYLoginCenter.instance().callback = callback;
        XYLoginActivity login = Robolectric.buildActivity(XYLoginActivity.class).setup().get();
        // The form is clicked only once its content has become visible.
        await(() -> login.contentLayout.getVisibility() == View.VISIBLE);
        view(login, "xyyou_login").performClick();
        await(login::isFinishing);
        assertEquals(1, events.size());
    }
}
