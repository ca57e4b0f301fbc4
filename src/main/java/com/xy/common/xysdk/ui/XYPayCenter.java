/*
 * Loads an encrypted global config from the server, opens the pay dialog, and builds the payment
 * page URL that the dialog's WebView loads. initConfig sends an encrypted, URL-encoded query of
 * device, channel and game data, decodes the decrypted reply with Gson into config, and then
 * either shows a notice or runs XYSdk.checkUpdate. A CountDownLatch lets startPayDialog wait
 * briefly for that request. startPayDialog stores the order in this single instance and opens
 * XYPayDialogActivity; a button there calls startPay, which fetches config again if it is still
 * null and then has buildAndLoadPayUrl hand a signed URL back to the activity. Because the order
 * lives in shared mutable fields, the latest startPayDialog call decides what gets paid.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.api.ApiService;
import com.xy.common.xysdk.api.SignUtils;
import com.xy.common.xysdk.data.EData;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYConfig;
import com.xy.common.xysdk.network.NetworkCenter;
import com.xy.common.xysdk.network.RxLoader;
import com.xy.common.xysdk.util.AppInfo;
import com.xy.common.xysdk.util.CryptoUtils;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class XYPayCenter {

    /**
     * Single shared instance, created on the first call to instance().
     */
    private static XYPayCenter instance;

    /**
     * The pay type constants are passed as payTypeText by the dialog buttons; buildAndLoadPayUrl
     * accepts only these two and reports an error for any other value.
     */
    public static final String TYPE_ALIPAY = "alipay";
    public static final String TYPE_WECHAT = "wechat";

    protected String orderId;
    protected String openUid;
    protected String resourceId;
    protected String productId;
    /**
     * channel and advertAppId are filled only by initConfig; requestPayConfig and the pay URL read
     * them, so before initConfig runs they concatenate as "null".
     */
    private String channel;   //渠道id
    private String advertAppId;

    private String platform = "android";
    private String versionCode = "0";

    private String userId = "";
    private String token = "";

    private XYPayCenter() {
    }

    public static XYPayCenter instance() {
        if (instance == null) {
            instance = new XYPayCenter();
        }

        return instance;
    }

    /**
     * Created once per instance; getConfig is the only call this class makes on it.
     */
    protected final ApiService apiService
            = NetworkCenter.instance().createService(ApiService.class);

    /**
     * Null until a reply decodes; once set, initConfig returns early and requestPayConfig skips
     * the network. XYPayDialogActivity.onPause also reads it directly.
     */
    public XYConfig config = null;

    /**
     * These order fields hold the latest startPayDialog call until the next call overwrites them.
     */
    protected XYPayCallback payCallback;

    protected String payType;
    protected String money;
    protected String uid;
    protected String userName;
    public String gameId = "";

    // 初始化SDK
    public void initConfig(final Activity activity,final String gameId) {
        // Stored before the early return, so a repeat call still changes the game id used by later
        // URLs and update checks.
        this.gameId = gameId;

        // With config already loaded there is no second request, and the latch from the earlier
        // call is kept.
        if (config != null) {
            return;
        }

        // New latch with count 1, released once by onNext or onError, so a waiter in
        // startPayDialog wakes on the reply or at its timeout.
        configLatch = new CountDownLatch(1);

        String e = "";
        // Unix time in whole seconds (5999 ms gives 5); the same string is passed to encrypt and
        // sent as getConfig's time argument.
        long curTime = System.currentTimeMillis() / 1000L;

        // SDK初始化时请求全局配置
        String time = curTime + "";

        // If AppInfo throws NameNotFoundException, e keeps its initial value and the request is
        // still sent.
        try {
            channel = AppInfo.getChannel(activity);
            advertAppId = AppInfo.getAppId(activity);
            String uid = PreferenceUtils.getUid(activity);
            String deviceId = PreferenceUtils.getIMEI(activity);

            // Device, channel, package and game data travel only inside this encrypted string, not
            // as separate request fields.
            String src = "uid=" + uid + ""
                    + StringUtils.bdVid + "&"
                    + "design_id=" + StringUtils.designId + ""
                    + channel + "&"
                    + "appid=" + advertAppId + "&"
                    + "equip=" + deviceId + "&"
                    + "version=50&"
                    + "package=" + activity.getPackageName() + "&"
                    + "gameid=" + gameId + "&"
                    + "etype=android";

            String secret = encrypt(src, time);
            e = URLEncoder.encode(secret, "UTF-8");
        } catch (PackageManager.NameNotFoundException pe) {
            pe.printStackTrace();
        } catch (UnsupportedEncodingException exception){
            exception.printStackTrace();
        }

        // The request is asynchronous, so initConfig returns before either callback runs.
        RxLoader.asyncNetworkSubscribe(apiService.getConfig(time, e, "50", "android"),
                new Subscriber<XYCommonResp<EData>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure config stays null, so requestPayConfig fetches it again at pay time,
                // and the update check still runs.
                Log.d("getConfig", String.valueOf(e.getMessage()));

                XYSdk.checkUpdate(activity, gameId);

                if (configLatch != null) {
                    configLatch.countDown();
                }
            }

            @Override
            public void onNext(XYCommonResp<EData> resp) {
                String json = "";
                try {
                    // If decrypt throws, json keeps its initial value, Gson decodes it to null,
                    // and config stays unset.
                    json = CryptoUtils.decrypt(resp.result.o, "", resp.result.t);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                XYPayCenter.this.config = new Gson().fromJson(json, XYConfig.class);

                // A non-empty notice defers the update check until its button is pressed;
                // otherwise the check runs now, so one path or the other triggers it.
                if (XYPayCenter.this.config != null && !TextUtils.isEmpty(XYPayCenter.this.config.notice)) {
                    showNoticeDialog(activity, XYPayCenter.this.config.noticeTitle, XYPayCenter.this.config.notice);
                } else {
                    XYSdk.checkUpdate(activity, gameId);
                }

                // Released after config is assigned, so a thread woken here sees the new value.
                if (configLatch != null) {
                    configLatch.countDown();
                }
            }
        });

        // Recorded when the request is sent, not when it succeeds.
        PreferenceUtils.setLastTimeOfSDKConfig(activity, System.currentTimeMillis());
    }

    /**
     * The dialog cannot be cancelled, so its button is the only way out, and that button runs the
     * update check deferred by onNext.
     */
    private void showNoticeDialog(final Activity activity, String noticeTitle, String notice) {
        new AlertDialog.Builder(activity)
                .setInverseBackgroundForced(true)
                .setCancelable(false)
                .setTitle(noticeTitle)
                .setMessage(notice)
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        XYSdk.checkUpdate(activity, gameId);

                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    public void startPayDialog(Activity activity,
                               XYPayCallback payCallback,
                               String payType,
                               String money,
                               String uid,
                               String userName,
                               String resourceId,
                               String productId,
                               String openUid,
                               String appId,
                               String orderId) {
        // The login check runs first, so a logged-out caller gets the error, no dialog opens and
        // the stored order stays as it was.
        if (!XYLoginCenter.instance().isLogined()) {
            if (payCallback != null) {
                payCallback.onPayError("还未登录任何用户");
            }
            return;
        }

        // 等待全局配置请求结束，最多3秒（结果在主线程回调，主线程上等不到）
        try {
            // The await result is ignored, so after a timeout the dialog opens with config
            // possibly still null and requestPayConfig fetches it later; if initConfig never ran,
            // the latch is null and there is no wait.
            if (configLatch != null) {
                configLatch.await(3, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The intent carries no extras; the dialog reaches the order only through these fields,
        // which startPay reads back.
        this.payCallback = payCallback;
        this.payType = payType;
        this.money = money;
        this.uid = uid;
        this.userName = userName;
        this.resourceId = resourceId;
        this.productId = productId;
        this.openUid = openUid;
        this.appId = appId;
        this.orderId = orderId;

        Intent intent = new Intent(activity, XYPayDialogActivity.class);

        activity.startActivity(intent);
    }

    /**
     * payTypeText is the button's choice and selects the payment route, while payType is the
     * caller's own text, which goes into the signature and the dialog label.
     */
    protected void startPay(XYPayDialogActivity activity, String payTypeText) {
        requestPayConfig(activity, payCallback, payTypeText, payType, money, uid, userName, resourceId, productId, openUid, appId, orderId);
    }

    /**
     * Null until initConfig first runs; it is shared by initConfig's callbacks and startPayDialog.
     */
    protected CountDownLatch configLatch = null;

    protected String appId;

    /**
     * Uses the cached config when present; otherwise it repeats initConfig's request and builds
     * the URL only from a decoded config, finishing the activity on any failure.
     */
    protected void requestPayConfig(final XYPayDialogActivity activity,
                                  final XYPayCallback payCallback,
                                  final String payTypeText,
                                  final String payType,
                                  final String money,
                                  final String uid,
                                  final String userName,
                                  final String resourceId,
                                  final String productId,
                                  final String openUid,
                                  final String appId,
                                  final String orderId) {
        // config.resourceId fills the URL's resource_id, while the caller's resourceId becomes
        // openResId, which is used only in the signature.
        if (config != null) {
            startPayWithConfig(config, activity, payCallback, payTypeText, payType, money, uid,
                    config.resourceId, userName, resourceId, gameId, productId, openUid, 50, appId, orderId);
            return;
        }

        String curTime = System.currentTimeMillis() / 1000 + "";
        String e = "";

        // The application context is used for the saved uid and device id, so these lookups do not
        // hold on to the dialog activity.
        final String savedUid = PreferenceUtils.getUid(activity.getApplicationContext());
        String deviceId = PreferenceUtils.getIMEI(activity.getApplicationContext());
        try {
            String src = "uid=" + savedUid + "&"
                    + "" + StringUtils.bdVid + "&"
                    + "design_id=" + StringUtils.designId + "&"
                    + "" + channel + "&"
                    + "appid=" + advertAppId + "&"
                    + "equip=" + deviceId + "&"
                    + "version=50&"
                    + "package=" + activity.getPackageName() + "&"
                    + "gameid=" + gameId + "&"
                    + "etype=android";

            String secret = encrypt(src, curTime);
            e = URLEncoder.encode(secret, "UTF-8");
        } catch (UnsupportedEncodingException exception){
            exception.printStackTrace();
        }

        RxLoader.asyncNetworkSubscribe(apiService.getConfig(curTime, e, "50", "android"),
                new Subscriber<XYCommonResp<EData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("getConfig", String.valueOf(e.getMessage()));
                        // The callback receives the error first, and then the dialog is closed, so
                        // the user is not left on an empty page.
                        if (payCallback != null) {
                            payCallback.onPayError(e.getMessage());
                        }
                        if (activity != null) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onNext(XYCommonResp<EData> resp) {
                        String json;
                        try {
                            json = CryptoUtils.decrypt(resp.result.o, "", resp.result.t);
                        } catch (Exception e) {
                            e.printStackTrace();
                            json = null;
                        }

                        Log.d("AESUtil.Decrypt.result", String.valueOf(json));
                        XYPayCenter.this.config = new Gson().fromJson(json, XYConfig.class);
                        // A null config is routed through onError so the callback and finish
                        // happen in one place.
                        if (config == null) {
                            onError(new Exception("支付配置获取失败"));
                            return;
                        }

                        startPayWithConfig(config, activity, payCallback, payTypeText, payType, money, uid,
                                config.resourceId, userName, resourceId, gameId, productId, openUid, 50, appId, orderId);
                    }
                });

        // As in initConfig, the timestamp marks when the request was sent.
        PreferenceUtils.setLastTimeOfSDKConfig(activity, System.currentTimeMillis());
    }

    protected void startPayWithConfig(XYConfig config, XYPayDialogActivity activity,
                                      final XYPayCallback payCallback,
                                      final String payTypeText,
                                      final String payType,
                                      final String money,
                                      final String uid,
                                      final String resourceId,
                                      final String userName,
                                      final String openResId,
                                      final String gameId,
                                      String productId,
                                      String openUid,
                                      int platform,
                                      String appId,
                                      String orderId) {
        buildAndLoadPayUrl(activity, payCallback, payTypeText, payType, money, uid, resourceId, userName, openResId, gameId, productId, openUid, platform, orderId);
    }

    protected void buildAndLoadPayUrl(final XYPayDialogActivity activity,
                                         final XYPayCallback payCallback,
                                         final String payTypeText,
                                         final String payType,
                                         final String money,
                                         final String uid,
                                         final String resourceId,
                                         final String userName,
                                         final String openResId,
                                         final String gameId,
                                         String productId,
                                         String openUid,
                                         int platform,
                                         String orderId) {
        // TYPE_WECHAT sets from to "weixin"; any value other than the two constants ends the flow
        // before a URL is built.
        String from = "";
        if (TextUtils.equals(payTypeText, TYPE_ALIPAY)) {
            from = "";
        } else if (TextUtils.equals(payTypeText, TYPE_WECHAT)) {
            from = "weixin";
        } else {
            payCallback.onPayError("不支持的支付类型");

            if (activity != null) {
                activity.finish();
            }

            return;
        }

        // Fields are joined with no separators before signing: money "6", payType "gem", openUid
        // "u1", productId "p1" and openResId "r1" sign "6gemu1p1r1".
        String sign = SignUtils.sign(money + payType + openUid + productId + openResId + "");

        // A null payUrl becomes an empty base, so the URL is just the query part.
        String baseUrl =  config.payUrl == null ? "" : config.payUrl;
        // The version parameter carries the platform argument, which both callers pass as 50.
        String url = baseUrl + "?nowap=yes&adver_appid=" + advertAppId + "&app_id=" + gameId
                + "&uid=" + uid + "&app_user_name=" + userName + ""
                + productId + "&openuid=" + openUid
                + "&product_id=" + productId + "&money=" + money
                + "&resource_id=" + resourceId + "&app_order_id=" + orderId
                + "&sign=" + sign + "&version=" + platform + "&from=" + from;

        // The page then runs in the dialog's WebView, where XYPayDialogActivity routes any app pay
        // links.
        activity.loadUrl(url);
    }

    /**
     * Passes time to CryptoUtils.encrypt along with the text; errors are logged and the initial
     * value is returned, so callers never see an exception.
     */
    protected String encrypt(String src, String time) {
        String secret = "";
        try {
            secret = CryptoUtils.encrypt(src, "", time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return secret;
    }

    /**
     * Analytics start only when appName and aid are both non-empty; aid must parse as an int, or
     * Integer.valueOf throws NumberFormatException.
     */
    public void initAppLog(Context context, String aid, String appName, String channel) {
        if(!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(aid)) {
            TeaAgent.init(TeaConfigBuilder.create(context).setAppName(appName).setChannel(channel).setAid(Integer.valueOf(aid)).createTeaConfig());
        }
    }
}
