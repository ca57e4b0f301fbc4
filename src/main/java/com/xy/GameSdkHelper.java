/*
 * Runs a web-based game inside a host Android activity and ties it to analytics, an optional push
 * module, remote config, native login and payment. Startup runs initApplication, then
 * initActivity, which fetches config and copies the pay fields into XYPayCenter, then onCreate,
 * which ends in setupSdkParams and a first login. login picks between the native login screen and
 * a saved PC scan-login session. Native success goes through enterGame, which builds a URL and
 * loads it into the web view; scan-login success loads the server's play URL itself. Pages call
 * back through the JS bridge classes to restart login or open payment. State is shared through
 * static XYConfig fields, SdkPreferences and the XYLoginCenter and XYPayCenter singletons.
 */
package com.xy;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.google.gson.reflect.TypeToken;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.ui.XYLoginCallback;
import com.xy.common.xysdk.ui.XYLoginCenter;
import com.xy.common.xysdk.ui.XYPayCallback;
import com.xy.common.xysdk.ui.XYPayCenter;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.sdk.common.BaseGameSdk;
import com.xy.sdk.common.bean.XYConfig;
import com.xy.sdk.common.callback.XYCallback;
import com.xy.sdk.common.util.AppInfoUtils;
import com.xy.sdk.common.util.InitManager;
import com.xy.sdk.common.util.ResourceHelper;
import com.xy.sdk.common.util.SdkPreferences;
import com.xy.sdk.common.web.BaseJsBridge;
import com.xy.sdk.common.web.BaseWebChromeClient;
import com.xy.sdk.common.web.BaseWebViewClient;
import com.xy.sdk.network.bean.ScanLogin;
import com.xy.sdk.network.bean.XYCommonResp;
import com.xy.sdk.util.AppUtils;
import com.xy.sdk.util.LogUtils;
import com.xy.sdk.util.ToastUtils;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseGameSdk and reuses its fields webView, loadingView, hostActivity, isJsLogin and
 * webGlTimeout. Each lifecycle override calls super first and then adds its own steps, so base
 * setup has happened before anything here touches those fields.
 */
public class GameSdkHelper extends BaseGameSdk {

    /**
     * Snapshot of PreferenceUtils.isUserLogout, taken at the start of every login call. enterGame
     * reads it later to choose its URL branch, so it reflects the state when login began, not when
     * the user finished logging in.
     */
    private boolean userLoggedOut;
    /**
     * Analytics app name from the metadata. While it is empty, TeaAgent is never initialized, so
     * every TeaAgent call below is guarded by the same non-empty check.
     */
    String appName = "";

    /**
     * Slot 0 holds the uptime of the last press that counted as a first press, and slot 1 holds
     * the current press. A second press within 1000 ms exits: presses at 5000 and 5600 differ by
     * 600, so the app exits, while presses at 5000 and 6200 differ by 1200, so the second counts
     * as a new first press.
     */
    private long[] backPressTimes = new long[2];

    @Override
    public void initApplication(Application application, Bundle metaData) {
        super.initApplication(application, metaData);

        // Forcing the system WebView must happen before initX5Environment below, or the kernel
        // choice is already made.
        if (metaData.getBoolean("isSimulator", false)) {
            // 模拟器使用系统webview加载
            QbSdk.forceSysWebView();
        }
        // 内核初始化
        QbSdk.setDownloadWithoutWifi(true);
        // The download-without-wifi flag is set first so the kernel setup may fetch over mobile
        // data; x5Callback is inherited from the base class.
        QbSdk.initX5Environment(application, x5Callback);
        // appId is stored statically because it is used as the analytics channel just below and is
        // written to preferences later in setupSdkParams.
        XYConfig.appId = AppInfoUtils.getAppId(application);

        // Defaults to 0 when the key is absent; the value is passed to the analytics config as its
        // aid.
        int gameId = metaData.getInt("", 0);
        appName = metaData.getString("touTiaoAppName", "");
        // Analytics starts only when a name is configured, which is the condition every later
        // TeaAgent call repeats.
        if (!TextUtils.isEmpty(appName)) {
            TeaAgent.init(TeaConfigBuilder.create(application).setAppName(appName).setAid(gameId).setChannel(XYConfig.appId).createTeaConfig());
        }
        // The push module is reached by reflection so the app still runs when that class is not
        // packaged. ClassNotFoundException, a missing method or any invocation failure is caught
        // and only logged, and startup continues.
        if (XYConfig.isPush) {
            try {
                String className = "com.xy.sdk.push.XYPush";
                Class<?> cls = Class.forName(className);
                Method method = cls.getDeclaredMethod("initApplication", Application.class, Bundle.class);
                method.invoke(cls, application, metaData);
            } catch (Exception e) {
                LogUtils.debug("pushError = " + e.toString());
            }
        }
    }

    @Override
    public void initActivity(Activity activity, Bundle extraData) {
        super.initActivity(activity, extraData);
        // webGlTimeout is an inherited field; the value 30000 means 30 seconds when WebGL is
        // required.
        if (XYConfig.mustWebGL)
            webGlTimeout = 30000;
        LogUtils.debug("参数初始化完成");
        // onParamsReady runs before the config request, so it cannot depend on anything that
        // request returns.
        onParamsReady(activity);
        // After a successful fetch, the static XYConfig pay values are copied into XYPayCenter's
        // own config object, which is created if it is null. A failure is ignored, which leaves
        // the pay config possibly empty; allPay checks for that and fetches again.
        requestConfig(activity, "", new XYCallback() {
            @Override
            public void onSuccess(int requestCode, Bundle response) {
                if (XYPayCenter.instance().config == null)
                    XYPayCenter.instance().config = new com.xy.common.xysdk.data.XYConfig();
                XYPayCenter.instance().config.payType = XYConfig.payType;
                XYPayCenter.instance().config.payUrl = XYConfig.payUrl;
                XYPayCenter.instance().config.vipLeft = XYConfig.vipLeft;
                XYPayCenter.instance().config.vipRight = XYConfig.vipRight;
                XYPayCenter.instance().config.vipXLeft = XYConfig.vipXLeft;
            }

            @Override
            public void onFail(int requestCode, String msg) {
            }
        });
    }

    /**
     * onStart and onStop forward to TeaAgent resume and pause. onResume and onPause below do the
     * same, so one start-resume cycle reports resume twice.
     */
    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        if (!TextUtils.isEmpty(appName))
            TeaAgent.onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        if (!TextUtils.isEmpty(appName))
            TeaAgent.onPause(activity);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // 使用自定义的加载页
        int resId = ResourceHelper.getResId(activity, "drawable", "loginbg");
        // A non-positive id is treated as not found, and the base class's default loading image
        // stays.
        if (resId > 0) {
            loadingView.setImageResource(resId);
        }

        // setupActivity runs before InitManager starts and before the push module, so both see a
        // prepared activity.
        setupActivity(activity);
        InitManager.getInstance().start();
        // Same reflective pattern as in initApplication, but the push module's oncreate receives
        // null in place of savedInstanceState.
        if (XYConfig.isPush) {
            try {
                String className = "com.xy.sdk.push.XYPush";
                Class<?> cls = Class.forName(className);
                Method method = cls.getDeclaredMethod("oncreate", Activity.class, Bundle.class);
                method.invoke(cls, activity, null);
            } catch (Exception e) {
                LogUtils.debug("pushError = " + e.toString());
            }
        }

        // Runs last because it ends in login, which may open the login screen or start loading the
        // game.
        setupSdkParams(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Milliseconds since the last config fetch. A negative value (the clock moved back) or
        // anything over 43,200,000 ms (12 hours) triggers a refetch. For example, a fetch 13 hours
        // ago gives 46,800,000, which is over the limit, so config is fetched again.
        long time = System.currentTimeMillis() - SdkPreferences.getLastConfigTime(activity);
        if (time < 0 || time > 60 * 60 * 12 * 1000) {
            requestConfig(activity, "", new XYCallback() {
                @Override
                public void onSuccess(int requestCode, Bundle response) {
                    if (XYPayCenter.instance().config == null)
                        XYPayCenter.instance().config = new com.xy.common.xysdk.data.XYConfig();
                    XYPayCenter.instance().config.payType = XYConfig.payType;
                    XYPayCenter.instance().config.payUrl = XYConfig.payUrl;
                    XYPayCenter.instance().config.vipLeft = XYConfig.vipLeft;
                    XYPayCenter.instance().config.vipRight = XYConfig.vipRight;
                    XYPayCenter.instance().config.vipXLeft = XYConfig.vipXLeft;
                }

                @Override
                public void onFail(int requestCode, String msg) {
                }
            });
        }
        if (!TextUtils.isEmpty(appName))
            TeaAgent.onResume(activity);
        // XYSdk is told about resume and pause only in landscape mode.
        if (XYConfig.isLandscape) {
            XYSdk.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        if (!TextUtils.isEmpty(appName))
            TeaAgent.onPause(activity);
        if (XYConfig.isLandscape) {
            XYSdk.onPause(activity);
        }
    }

    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Only results from the WebView file chooser are handled here; other request codes stop at
        // super.
        if (requestCode == XYConfig.FILE_CHOOSER_REQUEST_CODE) {
            // null signals "no file" when the picker was cancelled or returned no intent; it is
            // used only by the single-Uri callback below.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            // The array callback, reached through ProgressWebChromeClient, takes priority. The
            // single-Uri callback is used only when no array callback is waiting. Each callback is
            // cleared after delivery so a stale one is never answered twice.
            if (ProgressWebChromeClient.filePathCallback != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else {
                if (ProgressWebChromeClient.uploadMessage != null) {
                    ProgressWebChromeClient.uploadMessage.onReceiveValue(result);
                    ProgressWebChromeClient.uploadMessage = null;
                }
            }
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Guarded again so the method does nothing when called for another request or when no
        // array callback is waiting.
        if (requestCode != XYConfig.FILE_CHOOSER_REQUEST_CODE || ProgressWebChromeClient.filePathCallback == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = null;
                // getClipData exists only from API 16, so older devices fall through to the single
                // data string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    clipData = intent.getClipData();
                // With multi-select, each clip item becomes one entry; three picked files give an
                // array of length 3.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                }
                // When the intent also carries a data string, it replaces the clip list with a
                // single Uri, so the earlier array is dropped.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // results stays null on cancel or an empty intent, which tells the web page that no file
        // was chosen.
        ProgressWebChromeClient.filePathCallback.onReceiveValue(results);
        ProgressWebChromeClient.filePathCallback = null;
    }

    //初始化设置sdk参数
    public void setupSdkParams(final Activity activity) {
        // These keys are written to SdkPreferences for later use. "once" is reset to "none" here
        // and changed to "once" by enterGame on the first entry.
        SdkPreferences.setParam(activity, "once", "none");
        SdkPreferences.setParam(activity, "macaddr", XYConfig.mac);
        SdkPreferences.setParam(activity, "", XYConfig.aid);
        SdkPreferences.setParam(activity, "gameid", XYConfig.gameId);
        SdkPreferences.setParam(activity, "appid", XYConfig.appId);
        SdkPreferences.setParam(activity, "design_id", XYConfig.designId);
        // Concatenating with an empty string turns the version number into the String that
        // setParam is given here.
        SdkPreferences.setParam(activity, "version", XYConfig.appVersion + "");
        SdkPreferences.setParam(activity, "package", activity.getPackageName());
        SdkPreferences.setParam(activity, "", XYConfig.bdVid);
        SdkPreferences.setParam(activity, "isNativeLogin", "yes");
        SdkPreferences.setParam(activity, "imei",XYConfig.imei);
        // The "ball" parameter is written only in landscape mode.
        if (XYConfig.isLandscape)
            SdkPreferences.setParam(activity, "ball","");
        // The IMEI is also handed to PreferenceUtils so the xysdk login and pay classes can read
        // it.
        PreferenceUtils.setIMEI(activity, XYConfig.imei);
        // The pay center needs the game id before any payment can start.
        XYPayCenter.instance().gameId = XYConfig.gameId;
        // This is the first login after startup: the login screen is not forced (islogin false),
        // and a saved PC session may be used (checkPCLogin true).
        login(activity, false,true);
    }

    @Override
    public void onBackPressed(final Activity activity) {

        // Landscape mode skips the double-press logic and uses the base class behaviour.
        if (XYConfig.isLandscape){
            super.onBackPressed(activity);
            return;
        }
        backPressTimes[1] = SystemClock.uptimeMillis();
        // A gap of 1000 ms or more makes this a first press: its time is stored, and the press
        // either shows the exit hint or navigates back.
        if (backPressTimes[1] - backPressTimes[0] >= 1000) {
            backPressTimes[0] = backPressTimes[1];

            // With no web view or no loaded page there is nothing to go back to, so only the hint
            // is shown.
            if (webView == null || (TextUtils.isEmpty(webView.getUrl()))) {
                ToastUtils.show(activity, "  再按一次退出游戏  ");
                return;
            }
            // On the pages matched here, a first press only shows the exit hint instead of
            // navigating back.
            if (webView != null && (webView.getUrl().contains("") || webView.getUrl().contains("") || webView.getUrl().contains("www.gameportal.example/miniapps/index.html"))) {
                ToastUtils.show(activity, "  再按一次退出游戏  ");
                return;
            }

            // Caching is switched off before going back so the previous page reloads from the
            // network. The setting stays in force for later loads.
            if (webView != null && webView.canGoBack()) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.goBack();
            }
        } else {
            // A second press within 1000 ms closes the activity and ends the whole process, not
            // just the screen.
            activity.finish();
            System.exit(0);
        }

    }


    @Override
    protected void initWebView(Activity activity) {
        super.initWebView(activity);
        // Landscape uses JsGameBridge, which offers login and payment; portrait uses
        // LoginJsBridge, which offers login only.
        if (XYConfig.isLandscape)
            webView.addJavascriptInterface(new JsGameBridge(activity, webView), "");
        else
            webView.addJavascriptInterface(new LoginJsBridge(activity, webView), "");
        webView.setWebChromeClient(new ProgressWebChromeClient(activity));
        // On a simulator, PassThroughWebViewClient returns null from both intercept hooks, so the
        // WebView loads every request itself instead of using BaseWebViewClient's handling.
        if (XYConfig.isSimulator)
            webView.setWebViewClient(new PassThroughWebViewClient(activity));
        else
            webView.setWebViewClient(new BaseWebViewClient(activity));
        LogUtils.debug("");
    }


    /**
     * islogin is passed straight to xyLogin. When checkPCLogin is false, the saved PC session is
     * skipped and the native login screen is used. Every branch that falls back to native login
     * installs the same callbacks, so a change to one callback set must be repeated in all four.
     */
    private void login(final Activity activity, boolean islogin,boolean checkPCLogin) {
        // The snapshot is taken before any branch runs, so a logout flag set by a JS bridge just
        // before calling login is already visible to enterGame.
        userLoggedOut = PreferenceUtils.isUserLogout(activity);
        // Native login is used when the caller skips the PC check or PC login is disabled in
        // config.
        if ((!checkPCLogin )|| (!XYConfig.isPCLogin)) {
            // The runnable is run at once on the calling thread; it is not posted to any handler.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    XYLoginCenter.instance().xyLogin(activity, new XYLoginCallback() {
                        @Override
                        public void onLoginSuccess(XYUserInfo user) {
                            enterGame(activity, user);
                        }

                        @Override
                        public void onLoginError(String error) {

                        }

                        @Override
                        public void onLoginCancel() {

                        }

                        // In landscape mode, logging out reopens login without the PC check. The
                        // stored PC uid, token and type are cleared so the next start cannot reuse
                        // that session.
                        @Override
                        public void onLogout() {

                            if (XYConfig.isLandscape)
                                login(activity, false,false);
                            if (XYConfig.isPCLogin) {
                                SdkPreferences.setPcUid(activity, "");
                                SdkPreferences.setPcToken(activity, "");
                                SdkPreferences.setPcLoginType(activity, "");
                            }
                        }

                        @Override
                        public void onExit() {
                            activity.finish();
                            System.exit(0);
                        }
                    }, islogin);
                    // The anim resources are applied as the pending transition right after xyLogin
                    // returns.
                    activity.overridePendingTransition(ResourceUtils.getId(activity, "anim", ""), ResourceUtils.getId(activity, "anim", ""));
                }
            };
            runnable.run();
        } else {
            // A saved PC session needs both uid and token. loginType may be empty and is passed
            // through as is.
            String uid = SdkPreferences.getPcUid(activity);
            String token = SdkPreferences.getPcToken(activity);
            String loginType = SdkPreferences.getPcLoginType(activity);
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                // onSuccess is empty because scanLogin loads the game itself. Only a failure falls
                // back to the native login screen.
                scanLogin(activity, loginType, uid, token, new XYCallback() {
                    @Override
                    public void onSuccess(int requestCode, Bundle response) {
                    }

                    @Override
                    public void onFail(int requestCode, String msg) {
                        XYLoginCenter.instance().xyLogin(activity, new XYLoginCallback() {
                            @Override
                            public void onLoginSuccess(XYUserInfo user) {
                                enterGame(activity, user);
                            }

                            @Override
                            public void onLoginError(String error) {

                            }

                            @Override
                            public void onLoginCancel() {

                            }

                            @Override
                            public void onLogout() {

                                if (XYConfig.isLandscape)
                                    login(activity, false,false);
                                if (XYConfig.isPCLogin) {
                                    SdkPreferences.setPcUid(activity, "");
                                    SdkPreferences.setPcToken(activity, "");
                                    SdkPreferences.setPcLoginType(activity, "");
                                }
                            }

                            @Override
                            public void onExit() {
                                activity.finish();
                                System.exit(0);
                            }
                        }, islogin);
                        activity.overridePendingTransition(ResourceUtils.getId(activity, "anim", ""), ResourceUtils.getId(activity, "anim", ""));
                    }
                });
            } else {
                // With no complete saved session, native login is used unless PC login is ready
                // and this is a first run. In that case the stored values are read again and
                // scanLogin is tried, with native login as the fallback on failure.
                if (!AppInfoUtils.isPcLoginReady(activity) || !XYConfig.isFirst) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            XYLoginCenter.instance().xyLogin(activity, new XYLoginCallback() {
                                @Override
                                public void onLoginSuccess(XYUserInfo user) {
                                    enterGame(activity, user);
                                }

                                @Override
                                public void onLoginError(String error) {

                                }

                                @Override
                                public void onLoginCancel() {

                                }

                                @Override
                                public void onLogout() {

                                    if (XYConfig.isLandscape)
                                        login(activity, false,false);
                                    if (XYConfig.isPCLogin) {
                                        SdkPreferences.setPcUid(activity, "");
                                        SdkPreferences.setPcToken(activity, "");
                                        SdkPreferences.setPcLoginType(activity, "");
                                    }
                                }

                                @Override
                                public void onExit() {
                                    activity.finish();
                                    System.exit(0);
                                }
                            }, islogin);
                            activity.overridePendingTransition(ResourceUtils.getId(activity, "anim", ""), ResourceUtils.getId(activity, "anim", ""));
                        }
                    };
                    runnable.run();
                } else {
                    uid = SdkPreferences.getPcUid(activity);
                    token = SdkPreferences.getPcToken(activity);
                    scanLogin(activity, SdkPreferences.getPcLoginType(activity), uid, token, new XYCallback() {
                        @Override
                        public void onSuccess(int requestCode, Bundle response) {

                        }

                        @Override
                        public void onFail(int requestCode, String msg) {
                            XYLoginCenter.instance().xyLogin(activity, new XYLoginCallback() {
                                @Override
                                public void onLoginSuccess(XYUserInfo user) {
                                    enterGame(activity, user);
                                }

                                @Override
                                public void onLoginError(String error) {

                                }

                                @Override
                                public void onLoginCancel() {

                                }

                                @Override
                                public void onLogout() {
                                    if (XYConfig.isLandscape)
                                        login(activity, false,false);
                                    if (XYConfig.isPCLogin) {
                                        SdkPreferences.setPcUid(activity, "");
                                        SdkPreferences.setPcToken(activity, "");
                                        SdkPreferences.setPcLoginType(activity, "");
                                    }
                                }

                                @Override
                                public void onExit() {
                                    activity.finish();
                                    System.exit(0);
                                }
                            }, islogin);
                            activity.overridePendingTransition(ResourceUtils.getId(activity, "anim", ""), ResourceUtils.getId(activity, "anim", ""));
                        }
                    });
                }
            }
        }
    }

    private void enterGame(final Activity activity, XYUserInfo user) {
        // The push alias links this device to the user id, IMEI and push pid; any reflection
        // failure is only logged.
        if (XYConfig.isPush) {
            try {
                String className = "com.xy.sdk.push.XYPush";
                Class<?> cls = Class.forName(className);
                Method method = cls.getDeclaredMethod("setAlias", Activity.class, String.class, String.class, String.class);
                method.invoke(cls, activity, user.id, XYConfig.imei, XYConfig.pushPid);
            } catch (Exception e) {
                LogUtils.debug("pushError = " + e.toString());
            }
        }

        // The native token and uid are stored before the URL is built, so preference readers see
        // them even if loading is delayed.
        SdkPreferences.setParam(activity, "native_token", user.token);
        SdkPreferences.setParam(activity, "native_uid", user.id);

        String url = "";
        // The platform branch is taken only when this is not a first run, not landscape, not a
        // login started from JavaScript, not after a user logout, and the platform is enabled.
        // Every other case goes to the play URL with device info.
        if (!XYConfig.isFirst && !XYConfig.isLandscape && !isJsLogin && !userLoggedOut && XYConfig.isShowXYPlatform) {
            // The first entry switches the "once" parameter and clears the first-enter flag, so
            // this runs once for as long as those preferences are kept.
            if (SdkPreferences.isFirstEnter(activity)) {
                SdkPreferences.setParam(activity, "once", "once");
                SdkPreferences.setFirstEnter(activity, false);
            }
            // Only game id "79" appends the token and uid in this branch.
            if (XYConfig.gameId.equals("79"))
                url += "" + user.token + "&native_uid=" + user.id;
        } else {
            // For example, with playGameUrl P, game 12, token t and uid 7, this gives
            // "P?gameid=12&native_token=t&sid=0&native_uid=7", followed by the sysinfo parameter
            // below.
            url = XYConfig.playGameUrl + "?gameid=" + XYConfig.gameId
                    + "&native_token=" + user.token + "&sid=0&native_uid=" + user.id;
            //上报参数
            String ram = AppUtils.getTotalMemory(activity);
            String cpuModel = AppUtils.getCpuHardware();
            String cpuFrequency = AppUtils.getCpuMaxFreq() + "";

            // The device details are sent as one JSON object, URL-encoded in UTF-8, so the braces
            // and quotes survive inside the query string.
            JSONObject jsonObject = new JSONObject();
            String encodeJson = "";
            try {
                jsonObject.put("ram", ram);
                jsonObject.put("cpuModel", cpuModel);
                jsonObject.put("cpuFrequency", cpuFrequency);
                jsonObject.put("mobileModel", XYConfig.model);
                jsonObject.put("resolution", XYConfig.res);
                jsonObject.put("androidSDK", Build.VERSION.RELEASE);
                jsonObject.put("appVersion", XYConfig.appVersionName);

                encodeJson = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // If building or encoding the JSON failed, encodeJson is still empty and sysinfo is
            // sent with no value.
            url += "&sysinfo=" + encodeJson;
        }

        // the login token is masked in the log
        String logUrl = TextUtils.isEmpty(user.token) ? url : url.replace(user.token, "***");
        LogUtils.debug("" + hostActivity + "   url = " + logUrl);
        // url is reassigned above, so the anonymous runnable cannot capture it; this effectively
        // final copy is captured instead.
        final String finalUrl = url;
        // The Handler binds to the calling thread's Looper, and the game loads 1000 ms later. The
        // toast and the needLogin flag below take effect before the load starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadGameUrl(activity, finalUrl);
            }
        }, 1000);

        ToastUtils.show(activity, "登录成功，正在加载游戏...");
        SdkPreferences.setNeedLogin(activity, false);
    }

    /**
     * Tries to resume a PC scan-login session with a GET carrying uid, token, game id and type. On
     * success it loads the game directly and stores the new session. On any failure it calls
     * callback.onFail(-1, ...), which every caller uses to fall back to native login.
     */
    private void scanLogin(final Activity activity, final String loginType, final String uid, String token, final XYCallback callback) {
        Soul.loopGet("https://www.gameportal.example/h5/account/webadlogin")
                .params("uid", uid)
                .params("token", token)
                .params("", XYConfig.gameId)
                .params("type", loginType)
                .execute(new JsonCallback<XYCommonResp<ScanLogin>>(new TypeToken<XYCommonResp<ScanLogin>>() {
                }) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<ScanLogin>> response) {
                        // The loading indicator is dismissed for every parsed response, whether or
                        // not the login succeeded.
                        GameSdkHelper.this.dismissLoading();
                        // errNo "0" is the only value treated as success.
                        if (response.body().errNo.equals("0")) {
                            ScanLogin get = response.body().result;
                            // The user in XYLoginCenter is rebuilt from the uid sent and the
                            // mbtoken returned, which goes in the last constructor argument.
                            XYLoginCenter.instance().user = new XYUserInfo(uid, "", "", "", "", get.mbtoken);
                            // The server's playUrl is loaded directly, bypassing enterGame. Push
                            // alias setup and the native_token and native_uid parameters are
                            // therefore not written on this path.
                            GameSdkHelper.this.loadGameUrl(activity, get.playUrl);
                            // The stored token becomes the one returned by the server, not the one
                            // sent. The login type is stored as "1" whatever loginType was passed
                            // in.
                            SdkPreferences.setPcUid(activity, uid);
                            SdkPreferences.setPcToken(activity, get.token);
                            SdkPreferences.setPcLoginType(activity, "1");
                            SdkPreferences.setNeedLogin(activity, false);
                            GameSdkHelper.this.afterLogin();
                            // The center's callback is replaced so a later logout or exit from
                            // XYLoginCenter is handled as on the native paths: landscape logout
                            // reopens login, and the PC session is cleared.
                            XYLoginCenter.instance().callback = new XYLoginCallback() {
                                @Override
                                public void onLoginSuccess(XYUserInfo user) {

                                }

                                @Override
                                public void onLoginError(String error) {

                                }

                                @Override
                                public void onLoginCancel() {

                                }

                                @Override
                                public void onLogout() {

                                    if (XYConfig.isLandscape)
                                        login(activity, false,false);
                                    if (XYConfig.isPCLogin) {
                                        SdkPreferences.setPcUid(activity, "");
                                        SdkPreferences.setPcToken(activity, "");
                                        SdkPreferences.setPcLoginType(activity, "");
                                    }
                                }

                                @Override
                                public void onExit() {
                                    activity.finish();
                                    System.exit(0);
                                }
                            };
                            // Calling onResume reruns the 12-hour config check, the analytics
                            // resume and, in landscape, XYSdk.onResume.
                            GameSdkHelper.this.onResume(activity);
                        } else {
                            callback.onFail(-1, "");
                        }
                    }

                    @Override
                    public void onError(Response<XYCommonResp<ScanLogin>> response) {
                        // Network or parse errors go to the same fallback as a non-zero errNo.
                        super.onError(response);
                        callback.onFail(-1, "");
                    }
                });
    }

    /**
     * Bridge used in landscape mode. JavaScript calls these methods on a WebView thread, so each
     * method posts its work to the UI thread before touching login or payment.
     */
    class JsGameBridge extends BaseJsBridge {

        public JsGameBridge(Activity host, WebView webView) {
            super(host, webView);
        }

        @JavascriptInterface
        public void nativeLogin(final String msg) {

            LogUtils.debug("nativeLogin");
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        XYLoginCenter.instance().isUserLogout = true;
                        // Only the first comma-separated field is read. "1" stores the logout flag
                        // and reopens login; "2" forces the login screen (islogin true); any other
                        // value does nothing. A null msg throws inside the try and only shows a
                        // toast.
                        String[] splitString = msg.split(",");
                        if ("1".equals(splitString[0])) {
                            PreferenceUtils.setUserLogout(hostActivity, true);
                            login(hostActivity, false,false);
                        } else if ("2".equals(splitString[0])) {
                            login(hostActivity, true,false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(hostActivity, "");
                    }
                }
            });

        }


        /**
         * Opens the payment dialog for a purchase requested by the page. The arguments reach
         * startPayDialog in a different order from this signature, so the two orders must be kept
         * matched by hand.
         */
        @JavascriptInterface
        public void allPay(final String user_id, final String resourceId, final String amount,
                           final String product_name, final String product_desc, final String expand,
                           final String callbackInfo, final String type, String layoutInt,
                           final String notifypage, String userId, final String channel, final String vipType) {
            LogUtils.debug("allPay");

            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A missing config, payType or payUrl means pay settings were never loaded.
                    // Config is then fetched with type "2" before the dialog opens; otherwise the
                    // dialog opens at once with the cached config.
                    if (XYPayCenter.instance().config == null || TextUtils.isEmpty(XYPayCenter.instance().config.payType) || TextUtils.isEmpty(XYPayCenter.instance().config.payUrl)) {
                        GameSdkHelper.this.requestConfig(hostActivity, "2", new XYCallback() {
                            @Override
                            public void onSuccess(int requestCode, Bundle response) {
                                // The config object may still be null if the earlier fetch failed,
                                // so it is created here before the fields are copied.
                                if (XYPayCenter.instance().config == null)
                                    XYPayCenter.instance().config = new com.xy.common.xysdk.data.XYConfig();
                                XYPayCenter.instance().config.resourceId = resourceId;
                                XYPayCenter.instance().config.payType = XYConfig.payType;
                                XYPayCenter.instance().config.payUrl = XYConfig.payUrl;
                                XYPayCenter.instance().config.vipLeft = XYConfig.vipLeft;
                                XYPayCenter.instance().config.vipRight = XYConfig.vipRight;
                                XYPayCenter.instance().config.vipXLeft = XYConfig.vipXLeft;
                                // Both pay callbacks are empty, so this code sends no result back
                                // to the page.
                                XYPayCenter.instance().startPayDialog(hostActivity, new XYPayCallback() {
                                    @Override
                                    public void onPayComplete(String msg) {
                                    }

                                    @Override
                                    public void onPayError(String result) {
                                    }
                                }, type, channel, product_name, callbackInfo, amount, vipType, expand, product_desc, notifypage);
                            }

                            @Override
                            public void onFail(int requestCode, String msg) {
                                ToastUtils.show(hostActivity, "");
                            }
                        });
                    } else {
                        XYPayCenter.instance().config.resourceId = resourceId;
                        XYPayCenter.instance().startPayDialog(hostActivity, new XYPayCallback() {
                            @Override
                            public void onPayComplete(String msg) {
                            }

                            @Override
                            public void onPayError(String result) {
                            }
                        }, type, channel, product_name, callbackInfo, amount, vipType, expand, product_desc, notifypage);
                    }

                }
            });
        }

    }

    /**
     * Bridge used in portrait mode; it handles login requests only.
     */
    class LoginJsBridge extends BaseJsBridge {

        public LoginJsBridge(Activity host, WebView webView) {
            super(host, webView);
        }

        @JavascriptInterface
        public void nativeLogin(final String msg) {
            // isJsLogin is set before the post, so the following enterGame takes the play-URL
            // branch rather than the platform branch.
            GameSdkHelper.this.isJsLogin = true;
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        XYLoginCenter.instance().isUserLogout = true;
                        // "1" logs out of XYLoginCenter and reopens login; "2" forces the login
                        // screen. Errors are caught and shown only as a toast.
                        String[] splitString = msg.split(",");
                        if ("1".equals(splitString[0])) {
                            XYLoginCenter.instance().logout(hostActivity);
                            login(hostActivity, false,false);
                            // The loading overlay is shown again so the old page stays covered
                            // until ProgressWebChromeClient hides it when the new page reaches
                            // 100%.
                            if (GameSdkHelper.this.webView != null && GameSdkHelper.this.loadingView.getVisibility() == View.GONE) {
                                GameSdkHelper.this.loadingView.setVisibility(View.VISIBLE);
                            }
                        } else if ("2".equals(splitString[0])) {
                            login(hostActivity, true,false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(hostActivity, "");
                    }
                }
            });

        }
    }

    /**
     * Returning null from both intercept overloads lets the WebView fetch every resource itself.
     */
    class PassThroughWebViewClient extends BaseWebViewClient {

        public PassThroughWebViewClient(Context context) {
            super(context);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return null;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return null;
        }
    }

    /**
     * Hides the loading overlay once a page finishes. The file-chooser callbacks that
     * onActivityResult reads are reached through this class's static fields.
     */
    class ProgressWebChromeClient extends BaseWebChromeClient {

        public ProgressWebChromeClient(Activity activity) {
            super(activity);
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            LogUtils.debug("onProgressChanged = " + newProgress);
            // Progress can report 100 more than once per load; the visibility check keeps the hide
            // from repeating, while dismissLoading runs each time.
            if (newProgress == 100) {
                if (GameSdkHelper.this.webView != null && GameSdkHelper.this.loadingView.getVisibility() != View.GONE) {
                    GameSdkHelper.this.loadingView.setVisibility(View.GONE);
                }
                GameSdkHelper.this.dismissLoading();
            }
        }


    }
}
