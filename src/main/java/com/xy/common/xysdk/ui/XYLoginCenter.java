/*
 * Holds the SDK's single shared login state: the signed-in user, the locally saved accounts, and
 * flags that are mirrored into PreferenceUtils. xyLogin opens XYLoginDialogActivity, which drives
 * fetchGuestAccount and guestLogin. Every request here builds a plain key=value string, encrypts
 * it through XYPayCenter with a seconds timestamp, URL-encodes it and sends it via ApiService and
 * RxLoader; replies carry EData that is decrypted with CryptoUtils and parsed with Gson. A
 * successful guestLogin ends in handleLoginSuccess, which stores the user and notifies the
 * callback, and logout undoes that state; createRole and playLog only send data and log the reply.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.EventUtils;
import com.xy.common.xysdk.api.ApiService;
import com.xy.common.xysdk.data.EData;
import com.xy.common.xysdk.data.Guest;
import com.xy.common.xysdk.data.XYAccount;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.NetworkCenter;
import com.xy.common.xysdk.network.RxLoader;
import com.xy.common.xysdk.util.AppInfo;
import com.xy.common.xysdk.util.CryptoUtils;
import com.xy.common.xysdk.util.ErrorToastUtils;
import com.xy.common.xysdk.util.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import rx.Subscriber;

public class XYLoginCenter {
    /**
     * Created on the first instance() call; every caller then shares one object, so the user, the
     * callback and the account list live in one place.
     */
    private static XYLoginCenter sInstance;

    /**
     * Set true by logout and false by handleLoginSuccess, each time written to PreferenceUtils
     * together with the field.
     */
    public boolean isUserLogout = false;

    /**
     * Reloaded from preferences by init and by each xyLogin. saveAccountToList keeps it at four
     * entries at most, newest first, while fetchGuestAccount appends registered guests at the end.
     */
    protected ArrayList<XYAccount> accountList;     // 本地保存的多个账号
    /**
     * Created with a count of one only when fetchGuestAccount runs without an activity, as it does
     * from init. Both the success and the error path of that request count it down, so a thread
     * waiting on it is released either way.
     */
    protected CountDownLatch guestLatch = null;
    private String pendingSession = "";

    /**
     * A null value means nobody is logged in. handleLoginSuccess sets it, logout clears it, and
     * isLogined and getLoginUser read it.
     */
    public XYUserInfo user = null;
    /**
     * While this is true, xyLogin returns at once, so a second call can neither open another
     * dialog nor replace the callback.
     */
    protected boolean isLoggingIn = false;
    /**
     * Replaced by each xyLogin call that passes the isLoggingIn guard. handleLoginSuccess reports
     * through it with onLoginSuccess, and logout with onLogout.
     */
    public XYLoginCallback callback = null;

    /**
     * Reset to false by logout, so a later login starts unchecked.
     */
    protected boolean isVipChecked = false;
    /**
     * Built on the first logout from the context's main looper, so the floating item is hidden on
     * the UI thread even when logout is called from another thread.
     */
    private Handler mainHandler; // 主线程执行

    private XYLoginCenter(){ }
    public static XYLoginCenter instance(){
        if (sInstance == null){
            sInstance = new XYLoginCenter();
        }

        return sInstance;
    }

    /**
     * The account list must be loaded before fetchGuestAccount, because that request's success
     * path searches it and may append to it. Passing no activity makes the request create
     * guestLatch instead of updating a dialog.
     */
    public void init(Context context){
        accountList = PreferenceUtils.getAccountList(context);

        // 没有上次登录的账号时，请求游客账号
        fetchGuestAccount(context, null);
    }

    public void xyLogin(Context context, XYLoginCallback callback) {
        xyLogin(context, callback, false);
    }

    /**
     * canCancel reaches the dialog as the "can_cancel" extra. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context, such as the application, start the dialog.
     */
    public void xyLogin(Context context, XYLoginCallback callback, boolean canCancel) {
        if (isLoggingIn) {
            return;
        }

        // Reloading here lets the dialog see accounts saved since init.
        accountList = PreferenceUtils.getAccountList(context);
        isLoggingIn = true;
        this.callback = callback;
        context.startActivity(new Intent(context, XYLoginDialogActivity.class)
                .putExtra("can_cancel", canCancel)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The logout flags are written first. Hiding the floating item is queued on the main thread,
     * then the stored user fields and the in-memory user are cleared and both loading flags are
     * reset. Only then is the callback told, so onLogout already sees isLogined() as false.
     */
    public void logout(Context context) {
        isUserLogout = true;
        PreferenceUtils.setUserLogout(context, true);
        isVipChecked = false;

        if (mainHandler == null) {
            mainHandler = new Handler(context.getMainLooper());
        }

        // Posted rather than run directly, so disappear may happen after onLogout has already
        // returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (XYFloatingItem.get() != null) {
                    XYFloatingItem.get().disappear();
                }
            }
        });

        clearUserInfo(context);
        user = null;
        setLoading(context, false);
        setGuestLoading(context,false);

        if (callback != null) {
            callback.onLogout();
        }
    }

    /**
     * 切换账号，结果通过登录回调通知
     */
    public void switchAccount(Context context, XYLoginCallback callback) {
        switchAccount(context, callback, false);
    }

    /**
     * 切换账号，结果通过登录回调通知；isReg 为 false 时先登出
     */
    public void switchAccount(Context context, XYLoginCallback callback, boolean isReg) {
        // With isReg true the current user stays logged in and the dialog opens as cancellable. If
        // a login is already in progress, xyLogin returns at once; with isReg false the logout has
        // still happened by then.
        if (!isReg) {
            logout(context);
        }

        xyLogin(context, callback, isReg);
    }

    /**
     * Reports a created role. The plain string joins the caller's values with app, device and game
     * identifiers, and it is encrypted with the same timestamp that is sent alongside it.
     */
    public void createRole(Context context, String uid, String gid, String sid, String roleId, String roleName) {

        ApiService service = NetworkCenter.instance().createService(ApiService.class);
        // Unix time in whole seconds as a string; for example, 1234567 ms divided by 1000 gives
        // "1234".
        String timestamp = System.currentTimeMillis() / 1000 + "";

        // If either exception below is thrown, enData stays empty and the request is still sent
        // with that empty value.
        String enData = "";
        try {

            String gameId = XYPayCenter.instance().gameId;
            String appId = AppInfo.getAppId(context);
            String aid = AppInfo.getAid(context);
            String imei = PreferenceUtils.getIMEI(context);

            // Each value is concatenated raw, without its own URL encoding. Only the encrypted
            // result is encoded, so a role name containing '&' or '=' goes into the plain text
            // unchanged.
            String encryptStr = "uid="+uid + "&gid="+gid + "&sid="+sid + "&role_id="+roleId + "&role_name="+roleName +
                    "&appid="+appId + "&aid="+aid + "&gameid="+gameId + "&version="+"6.1" + "&equip="+imei + "&etype="+"android";

            enData = URLEncoder.encode(XYPayCenter.instance().encrypt(encryptStr, timestamp), "UTF-8");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The outcome only reaches the log, not the caller: a reply goes to handleResult and a
        // failure goes to onError.
        RxLoader.asyncNetworkSubscribe(
                service.createRole(timestamp, enData, "android"),
                new Subscriber<XYCommonResp<EData>>() {
                    @Override
                    public void onNext(XYCommonResp<EData> resp) {
                        handleResult(resp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("createRole error", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // Runs for every reply, successful ones included, and logs the error number
                    // and message under the same tag.
                    public void handleResult(XYCommonResp<EData> resp) {
                        Log.d("createRole error", "errNo = " + resp.errNo + ", msg = " + resp.msg);
                    }
                }
        );
    }

    /**
     * Follows the same steps as createRole, with the level value inserted after role_name in the
     * plain string.
     */
    public void playLog(Context context, String uid, String gid, String sid, String roleId, String roleName, String level) {

        ApiService service = NetworkCenter.instance().createService(ApiService.class);
        String timestamp = System.currentTimeMillis() / 1000 + "";

        String enData = "";
        try {

            String gameId = XYPayCenter.instance().gameId;
            String appId = AppInfo.getAppId(context);
            String aid = AppInfo.getAid(context);
            String imei = PreferenceUtils.getIMEI(context);

            String encryptStr = "uid="+uid + "&gid="+gid + "&sid="+sid + "&role_id="+roleId + "&role_name="+roleName + "&level="+level +
                    "&appid="+appId + "&aid="+aid + "&gameid="+gameId + "&version="+"6.1" + "&equip="+imei + "&etype="+"android";

            enData = URLEncoder.encode(XYPayCenter.instance().encrypt(encryptStr, timestamp), "UTF-8");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        RxLoader.asyncNetworkSubscribe(
                service.playLog(timestamp, enData, "android"),
                new Subscriber<XYCommonResp<EData>>() {
                    @Override
                    public void onNext(XYCommonResp<EData> resp) {
                        handleResult(resp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("playLog error", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onCompleted() {

                    }

                    public void handleResult(XYCommonResp<EData> resp) {
                        Log.d("playLog error", "errNo = " + resp.errNo + ", msg = " + resp.msg);
                    }
                }
        );
    }

    public boolean isLogined() {
        return user != null;
    }

    public XYUserInfo getLoginUser() {
        return user;
    }

    /**
     * True when a guest login name is stored; the stored password is not checked.
     */
    protected boolean hasLastGuest(Context context) {
        return !TextUtils.isEmpty(PreferenceUtils.getLastGuestLogin(context));
    }

    /**
     * Requests a guest account only when no last account name is stored. Otherwise it returns
     * without touching the activity or creating guestLatch. On success it fills in the stored
     * account and, when an activity is given, switches that activity's login view.
     */
    protected void fetchGuestAccount(Context context, XYLoginDialogActivity activity) {

        // The object returned here is the one the success path later fills in and saves, so the
        // guest's name and password are written back through it.
        XYAccount account = XYLoginCenter.instance().getLastAccount(context);

        if (TextUtils.isEmpty(account.account)) {
            if (activity == null) {
                guestLatch = new CountDownLatch(1);
            }

            ApiService service = NetworkCenter.instance().createService(ApiService.class);
            String timestamp = System.currentTimeMillis() / 1000 + "";

            String enData = "";
            try {
                // Sent as an empty value when nobody is logged in.
                String uid = "";
                // 如果已经是登录状态，给uid赋值
                if (XYLoginCenter.instance().isLogined()) {
                    uid = XYLoginCenter.instance().getLoginUser().id;
                }

                String gameId = XYPayCenter.instance().gameId;
                String appId = AppInfo.getAppId(context);
                String aid = AppInfo.getAid(context);
                String imei = PreferenceUtils.getIMEI(context);
                String macAddress = PreferenceUtils.getMacAddr(context);
                String encryptStr = "equip="+imei + "&macaddr="+macAddress + "&aid="+aid + "&appid="+appId + "&gameid="+gameId + "&uid="+uid +
                        "&version="+"6.1" + "&etype="+"android";

                enData = URLEncoder.encode(XYPayCenter.instance().encrypt(encryptStr, timestamp), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            RxLoader.asyncNetworkSubscribe(
                    service.getGuestAccount(timestamp, enData, "android"),
                    new Subscriber<XYCommonResp<EData>>() {
                        @Override
                        public void onNext(XYCommonResp<EData> resp) {
                            handleResult(resp);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("getGuestAccount error", String.valueOf(e.getMessage()));
                            // Counting down on failure too keeps a thread waiting on the latch
                            // from blocking forever.
                            if (guestLatch != null) {
                                guestLatch.countDown();
                            }

                            // A failure shows login view type 4, the same view the
                            // server-rejection branch below shows. It then hides the loading view,
                            // shows the content and displays the error toast.
                            if (activity != null) {
                                activity.loginType = 4;
                                activity.showLoginView(activity.loginType);
                                activity.loadingView.setVisibility(View.GONE);
                                activity.contentLayout.setVisibility(View.VISIBLE);
                                ErrorToastUtils.showError(activity);
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        // On success the reply's o and t fields are decrypted into JSON and parsed
                        // as a Guest, whose name and password replace the fields of the stored
                        // account.
                        public void handleResult(XYCommonResp<EData> resp) {
                            if (resp.isSuccess()) {
                                EData result = resp.result;
                                String data = null;
                                try {
                                    // If decryption throws, data stays null and is passed on to
                                    // Gson in that state.
                                    data = CryptoUtils.decrypt(result.o, "DECRYPT_KEY_PLACEHOLDER", result.t);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Gson gson = new Gson();
                                Guest guest = gson.fromJson(data, Guest.class);

                                account.account = guest.guestName;
                                account.password = guest.guestPass;

                                boolean isInAccountList = false;
                                for (XYAccount acc : accountList) {
                                    if (TextUtils.equals(acc.account, account.account)) {
                                        isInAccountList = true;
                                        break;
                                    }
                                }

                                // Only a registered guest that is not already in the list is
                                // added, at the end of the list and without the four-entry trim
                                // used by saveAccountToList.
                                if (!isInAccountList && guest.isReg()) {
                                    accountList.add(account);
                                    PreferenceUtils.setAccountList(context, accountList);
                                }

                                // saveLastAccount also sets the loading flag to true as a side
                                // effect.
                                saveLastAccount(context, account);
                                // 1 is stored for a registered guest and 0 otherwise; guestLogin
                                // stores 2 after a successful login.
                                int loginConfig = guest.isReg() ? 1 : 0;
                                PreferenceUtils.setLoginConfig(context, loginConfig);
                                if (activity != null) {
                                    activity.account = account;
                                    activity.loginType = loginConfig;
                                    activity.showLoginView(activity.loginType);
                                    activity.loadingView.setVisibility(View.GONE);
                                    activity.contentLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(context, resp.msg, Toast.LENGTH_LONG).show();
                                if (activity != null) {
                                    activity.loginType = 4;
                                    activity.showLoginView(activity.loginType);
                                    activity.loadingView.setVisibility(View.GONE);
                                    activity.contentLayout.setVisibility(View.VISIBLE);
                                }
                            }

                            // Reached after either branch, so a reply of any kind releases the
                            // latch.
                            if (guestLatch != null) {
                                guestLatch.countDown();
                            }
                        }
                    }
            );
        }
    }

    /**
     * Logs in with the given username and password plus device and game fields, and the current
     * uid if a user is logged in. The reply either completes the login and closes hostActivity, or
     * reports the failure on it.
     */
    protected void guestLogin(Context context, String username, String password, Activity hostActivity) {

        ApiService service = NetworkCenter.instance().createService(ApiService.class);
        String timestamp = System.currentTimeMillis() / 1000 + "";

        String enData = "";
        try {

            String uid = "";
            // 如果已经是登录状态，给uid赋值
            if (isLogined()) {
                uid = getLoginUser().id;
            }

            String gameId = XYPayCenter.instance().gameId;
            String appId = AppInfo.getAppId(context);
            String aid = AppInfo.getAid(context);
            String imei = PreferenceUtils.getIMEI(context);
            // Built from Build.MODEL followed by " Android " and the release string.
            String model = Build.MODEL + " Android " + Build.VERSION.RELEASE;

            // As in the other requests, the password and the other values enter the plain string
            // raw, before encryption.
            String encryptStr = "username=" + username + "&password=" + password + "&appid=" + appId + "&aid=" + aid +
                    "&equip=" + imei + "&gameid=" + gameId + "&uid=" + uid + "&version=" + "6.1" + "&model=" + model + "&etype=" + "android";

            enData = URLEncoder.encode(XYPayCenter.instance().encrypt(encryptStr, timestamp), "UTF-8");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        RxLoader.asyncNetworkSubscribe(
                service.guestLogin(timestamp, enData, "android"),
                new Subscriber<XYCommonResp<EData>>() {
                    @Override
                    public void onNext(XYCommonResp<EData> resp) {
                        handleResult(resp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("guestLogin error", String.valueOf(e.getMessage()));

                        // The login button is re-enabled and the loading view hidden so the user
                        // can retry. An auto-login attempt drops its flag and falls back to the
                        // manual login view.
                        if (hostActivity instanceof XYLoginDialogActivity) {
                            XYLoginDialogActivity ac = (XYLoginDialogActivity) hostActivity;
                            ac.loginButton.setEnabled(true);
                            ac.loadingView.setVisibility(View.GONE);

                            if (ac.isAutoLogin) {
                                ac.isAutoLogin = false;
                                ac.showLoginView(ac.loginType);
                            }
                        }

                        // A host that is not the dialog still gets the error toast.
                        if (hostActivity != null) {
                            ErrorToastUtils.showError(hostActivity);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    public void handleResult(XYCommonResp<EData> resp) {
                        // Non-null only when the host is the login dialog, which lets the failure
                        // branch below reset its auto-login state.
                        XYLoginDialogActivity ac = null;
                        if (hostActivity instanceof XYLoginDialogActivity) {
                            ac = (XYLoginDialogActivity) hostActivity;
                            ac.loginButton.setEnabled(true);
                            ac.loadingView.setVisibility(View.GONE);
                        }

                        if (resp.isSuccess()) {
                            EData result = resp.result;
                            String data = null;
                            try {
                                data = CryptoUtils.decrypt(result.o, "DECRYPT_KEY_PLACEHOLDER", result.t);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Gson gson = new Gson();
                            XYUserInfo userInfo = gson.fromJson(data, XYUserInfo.class);
                            // The account is saved to the list before handleLoginSuccess fires the
                            // callback. Afterwards, login type 2 and the last account are stored,
                            // and the host finishes with RESULT_OK.
                            saveAccountToList(context, new XYAccount(username, password));
                            handleLoginSuccess(context, userInfo);

                            PreferenceUtils.setLoginConfig(context, 2);
                            saveLastAccount(context, new XYAccount(username, password));

                            if (hostActivity != null) {
                                hostActivity.setResult(Activity.RESULT_OK);
                                hostActivity.finish();
                            }
                        } else {
                            if (hostActivity != null) {
                                Toast.makeText(hostActivity, resp.msg, Toast.LENGTH_LONG).show();
                            }

                            if (ac != null && ac.isAutoLogin) {
                                ac.isAutoLogin = false;
                                ac.showLoginView(ac.loginType);
                            }
                        }
                    }
                }
        );
    }

    /**
     * A matching account name gets its password updated in place and keeps its position. A new
     * account goes to the front and the oldest is dropped past four entries: for example,
     * [a,b,c,d] plus e becomes [e,a,b,c,d], then [e,a,b,c]. The list is written to preferences in
     * both cases.
     */
    protected void saveAccountToList(Context context, XYAccount account) {
        boolean isInAccountList = false;
        for (XYAccount acc : accountList) {
            if (TextUtils.equals(acc.account, account.account)) {
                acc.password = account.password;
                isInAccountList = true;
                break;
            }
        }

        if (isInAccountList) {
            PreferenceUtils.setAccountList(context, accountList);
            return;
        }

        accountList.add(0, account);
        if (accountList.size() > 4) {
            accountList.remove(accountList.size() - 1);
        }

        PreferenceUtils.setAccountList(context, accountList);
    }

    /**
     * Clears the logout flag in memory and in preferences, stores the user and its fields, calls
     * loginGame with an empty enUid, and only then notifies the callback.
     */
    protected void handleLoginSuccess(Context context, XYUserInfo user) {
        isUserLogout = false;
        PreferenceUtils.setUserLogout(context, isUserLogout);

        this.user = user;
        saveUserInfo(context, user);

        loginGame(context, user.id, XYPayCenter.instance().gameId, "");

        Log.i("XYLoginCenter", "登录成功");

        if (callback != null) {
            callback.onLoginSuccess(user);
        }
    }

    /**
     * Writes six user fields to preferences; clearUserInfo overwrites the same six with empty
     * strings.
     */
    protected void saveUserInfo(Context context, XYUserInfo userInfo) {
        PreferenceUtils.setUid(context, userInfo.id);
        PreferenceUtils.setUserName(context, userInfo.nickName);
        PreferenceUtils.setUserImgUrl(context, userInfo.headImgUrl);
        PreferenceUtils.setUserSex(context, userInfo.sex);
        PreferenceUtils.setUserLoginTime(context, userInfo.loginTime);
        PreferenceUtils.setToken(context, userInfo.token);
    }

    protected void clearUserInfo(Context context) {
        PreferenceUtils.setUid(context, "");
        PreferenceUtils.setUserName(context, "");
        PreferenceUtils.setUserImgUrl(context, "");
        PreferenceUtils.setUserSex(context, "");
        PreferenceUtils.setUserLoginTime(context, "");
        PreferenceUtils.setToken(context, "");

    }

    /**
     * Writes the name and password under the keys that getLastAccount reads. The stored name is
     * what fetchGuestAccount checks before requesting a guest.
     */
    protected void saveLastAccount(Context context, XYAccount account) {
        PreferenceUtils.setLastAccountLogin(context, account.account);
        PreferenceUtils.setLastAccountPwd(context, account.password);

        setLoading(context, true);
    }

    protected XYAccount getLastAccount(Context context) {
        String lastAccountLogin = PreferenceUtils.getLastAccountLogin(context);
        String lastAccountPwd = PreferenceUtils.getLastAccountPwd(context);
        return new XYAccount(lastAccountLogin, lastAccountPwd);
    }


    public void loginGame(Context context, String userId, String gameId, String enUid) {
    }


    /**
     * Stores the guest name, password and bind flag that getLastGuest reads, and also sets both
     * loading flags to true.
     */
    protected void saveLastGuest(Context context, Guest guest) {
        PreferenceUtils.setLastGuestLogin(context,  guest.guestName);
        PreferenceUtils.setLastGuestPwd(context, guest.guestPass);
        PreferenceUtils.setLastGuestIsBind(context, guest.isBind);

        setLoading(context, true);
        setGuestLoading(context, true);
    }

    protected Guest getLastGuest(Context context) {
        String lastGuestLogin = PreferenceUtils.getLastGuestLogin(context);
        String lastGuestPwd = PreferenceUtils.getLastGuestPwd(context);
        String lastGuestIsBind = PreferenceUtils.getLastGuestIsBind(context);
        return new Guest(lastGuestLogin, lastGuestPwd, lastGuestIsBind);
    }

    /**
     * Both loading flags are kept only in preferences, not in fields, so their current value is
     * always read back from storage.
     */
    protected  void setLoading(Context context, Boolean isLoading){
        PreferenceUtils.setLoading(context, isLoading);
    }

    protected Boolean isLoading(Context context) {
        return PreferenceUtils.getLoading(context);
    }

    protected  void setGuestLoading(Context context, Boolean isLoading){
        PreferenceUtils.setGuestLoading(context, isLoading);
    }

    protected Boolean isGuestLoading(Context context) {
        return PreferenceUtils.getGuestLoading(context);
    }

    /**
     * Passes userId to TeaAgent as the unique user id, then passes params to
     * EventUtils.setRegister with true.
     */
    protected void initAnalytics(String userId, String params) {
        TeaAgent.setUserUniqueID(userId);

        EventUtils.setRegister(params,true);
    }

}
