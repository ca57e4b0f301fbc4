/*
 * Copies manifest meta-data and device details into the static XYConfig bean and builds an X5
 * WebView under a black cover image and a spinner. It then loads the game page, optionally waiting
 * for the X5 view to initialise. onCreate must run before setupActivity and the lifecycle methods,
 * which use webView without a null check. initActivity must run before afterLogin, which writes
 * through hostActivity. requestConfig fills the same bean with pay and VIP settings.
 */
package com.xy.sdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.NetworkCenter;
import com.xy.common.xysdk.ui.XYLoginCenter;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.sdk.common.bean.XYConfig;
import com.xy.sdk.common.callback.XYCallback;
import com.xy.sdk.common.util.SdkPreferences;
import com.xy.sdk.network.bean.XYCommonResp;
import com.xy.sdk.util.LogUtils;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

import java.net.NetworkInterface;

/**
 * 游戏壳基类：X5 网页承载 H5 游戏，加载完成前由 loadingView 遮盖
 */
public class BaseGameSdk {
    /**
     * Loaded instead of an empty game url.
     */
    public static final String INDEX_URL = "https://www.gameportal.example/miniapps/index.html";

    protected WebView webView;
    protected ImageView loadingView;
    protected Activity hostActivity;
    protected boolean isJsLogin = false;
    // 需要 WebGL 时等待 X5 内核的最长时间（毫秒），0 为不等待
    protected long webGlTimeout = 0;

    private ProgressBar loadingProgress;
    /**
     * Set only on the main thread once the X5 view reports ready; from then on loadGameUrl loads
     * at once.
     */
    private boolean x5Ready = false;
    /**
     * Holds the URL waiting to load. It is cleared after loading, so whichever of the X5 callback
     * and the timeout comes second does nothing.
     */
    private String pendingUrl;
    /**
     * This main-thread handler ensures x5Ready and pendingUrl change only there, whatever thread
     * delivers the X5 callback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Only onViewInitFinished affects loading; the core callback just logs.
     */
    protected QbSdk.PreInitCallback x5Callback = new QbSdk.PreInitCallback() {
        @Override
        public void onCoreInitFinished() {
            LogUtils.debug("X5 core init finished");
        }

        @Override
        public void onViewInitFinished(boolean isX5) {
            LogUtils.debug("X5 view init finished, x5 = " + isX5);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The view is marked ready even when isX5 is false, so a failed X5 start ends
                    // the wait too.
                    x5Ready = true;
                    loadPendingUrl();
                }
            });
        }
    };

    /**
     * metaData must not be null. String fields become "" when absent and boolean flags become
     * false; designId comes from the key spelled desginId.
     */
    public void initApplication(Application application, Bundle metaData) {
        XYConfig.gameId = metaString(metaData, "gameId");
        XYConfig.aid = metaString(metaData, "aid");
        XYConfig.playGameUrl = metaString(metaData, "playGameUrl");
        XYConfig.pushPid = metaString(metaData, "pushPid");
        XYConfig.designId = metaString(metaData, "desginId");
        XYConfig.bdVid = metaString(metaData, "bdVid");
        XYConfig.isPush = metaData.getBoolean("isPush", false);
        XYConfig.isLandscape = metaData.getBoolean("isLandscape", false);
        XYConfig.isSimulator = metaData.getBoolean("isSimulator", false);
        XYConfig.isPCLogin = metaData.getBoolean("isPCLogin", false);
        XYConfig.isFirst = metaData.getBoolean("isFirst", false);
        XYConfig.isShowXYPlatform = metaData.getBoolean("isShowXYPlatform", false);
        XYConfig.mustWebGL = metaData.getBoolean("mustWebGL", false);
    }

    private static String metaString(Bundle metaData, String key) {
        // Any stored type is converted, so a numeric gameId of 1001 yields "1001".
        Object value = metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public void initActivity(Activity activity, Bundle extraData) {
        hostActivity = activity;
        // The Android ID is stored in the imei field; a null ID becomes "".
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        XYConfig.imei = androidId == null ? "" : androidId;
        XYConfig.mac = macAddress();
        XYConfig.model = Build.MODEL;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Stored as width*height in current pixels, e.g. 1080*2340 in portrait.
        XYConfig.res = dm.widthPixels + "*" + dm.heightPixels;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            XYConfig.appVersion = info.versionCode;
            XYConfig.appVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.debug("version: " + e);
        }
    }

    private static String macAddress() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // A missing wlan0 interface or unreadable address gives an empty string.
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // %02x prints each byte as two lowercase digits, negatives as unsigned, so bytes
                // 0x0a,0xab give "0a:ab"; a colon precedes every byte but the first.
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // 把壳的推广参数交给登录 SDK
    protected void onParamsReady(Activity activity) {
        // This must follow initApplication, otherwise it copies values not yet read from the
        // manifest.
        StringUtils.bdVid = XYConfig.bdVid;
        StringUtils.designId = XYConfig.designId;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // The views are only created here; setupActivity attaches them and loadGameUrl starts the
        // page.
        loadingView = new ImageView(activity);
        loadingView.setScaleType(ImageView.ScaleType.FIT_XY);
        loadingView.setBackgroundColor(Color.BLACK);
        loadingProgress = new ProgressBar(activity);
        initWebView(activity);
    }

    protected void initWebView(Activity activity) {
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // JavaScript, DOM storage and file access are enabled for the H5 game, and the wide
        // viewport with overview mode fits the page to the screen width.
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    // 网页在下，加载遮盖与进度在上
    protected void setupActivity(Activity activity) {
        // All three views must already exist, so onCreate has to run first.
        FrameLayout root = new FrameLayout(activity);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(loadingProgress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        activity.setContentView(root);
    }

    // 空地址加载平台首页；需要 WebGL 时先等 X5 内核，最多 webGlTimeout 毫秒
    protected void loadGameUrl(Activity activity, String url) {
        pendingUrl = TextUtils.isEmpty(url) ? INDEX_URL : url;
        // Trace with webGlTimeout 3000: if X5 is ready at 1 s, the callback loads the page and the
        // 3 s runnable finds pendingUrl null. If X5 is not ready by 3 s, the runnable loads it and
        // the later callback does nothing. With a timeout of 0, or X5 already ready, the page
        // loads now.
        if (x5Ready || webGlTimeout <= 0) {
            loadPendingUrl();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadPendingUrl();
                }
            }, webGlTimeout);
        }
    }

    private void loadPendingUrl() {
        // The guards make the load happen once and skip it before onCreate has built webView.
        if (pendingUrl != null && webView != null) {
            webView.loadUrl(pendingUrl);
            pendingUrl = null;
        }
    }

    protected void dismissLoading() {
        if (loadingProgress != null) {
            // Only the spinner is hidden; loadingView is left as it is.
            loadingProgress.setVisibility(View.GONE);
        }
    }

    // PC 扫码登录不经过 XYLoginCenter.handleLoginSuccess，在此保存登录状态
    protected void afterLogin() {
        // A logged-in user and initActivity's hostActivity are required. Clearing both logout
        // flags lets the login dialog auto-login next time.
        XYUserInfo user = XYLoginCenter.instance().getLoginUser();
        XYLoginCenter.instance().isUserLogout = false;
        PreferenceUtils.setUserLogout(hostActivity, false);
        PreferenceUtils.setUid(hostActivity, user.id);
        PreferenceUtils.setToken(hostActivity, user.token);
    }

    // 请求壳配置（支付方式、支付地址、会员图片），记录请求时间
    public void requestConfig(final Activity activity, String type, final XYCallback callback) {
        // Sends gameid, appid and type to h5/sdk/config on the fixed BASE_URL, so any
        // xy.portal.url override does not apply here.
        Soul.loopGet(NetworkCenter.BASE_URL + "h5/sdk/config")
                .params("gameid", XYConfig.gameId)
                .params("appid", XYConfig.appId)
                .params("type", type)
                .execute(new JsonCallback<XYCommonResp<com.xy.common.xysdk.data.XYConfig>>(
                        new TypeToken<XYCommonResp<com.xy.common.xysdk.data.XYConfig>>() {
                        }) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<com.xy.common.xysdk.data.XYConfig>> response) {
                        XYCommonResp<com.xy.common.xysdk.data.XYConfig> body = response.body();
                        // A reply whose errNo is not "0" is reported as onFail(-1, msg) and leaves
                        // the bean and the stored time unchanged.
                        if (!body.isSuccess()) {
                            callback.onFail(-1, body.msg);
                            return;
                        }
                        // The reply is parsed as the data XYConfig and copied into the shell's
                        // static bean; only payType, payUrl, vipLeft, vipRight and vipXLeft are
                        // copied.
                        XYConfig.payType = body.result.payType;
                        XYConfig.payUrl = body.result.payUrl;
                        XYConfig.vipLeft = body.result.vipLeft;
                        XYConfig.vipRight = body.result.vipRight;
                        XYConfig.vipXLeft = body.result.vipXLeft;
                        SdkPreferences.setLastConfigTime(activity, System.currentTimeMillis());
                        // Success carries code 0 and an empty Bundle.
                        callback.onSuccess(0, new Bundle());
                    }

                    @Override
                    public void onError(Response<XYCommonResp<com.xy.common.xysdk.data.XYConfig>> response) {
                        super.onError(response);
                        // Transport failures report -1 with a fixed network-error message.
                        callback.onFail(-1, "网络异常");
                    }
                });
    }

    public void onStart(Activity activity) {
        // JavaScript timers resume when the activity becomes visible and pause again in onStop.
        webView.resumeTimers();
    }

    public void onStop(Activity activity) {
        webView.pauseTimers();
    }

    public void onResume(Activity activity) {
        webView.onResume();
    }

    public void onPause(Activity activity) {
        webView.onPause();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results are only logged here.
        LogUtils.debug("onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
    }

    public void onBackPressed(Activity activity) {
        // Back walks the page history first and finishes the activity only when no history is
        // left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }
}
