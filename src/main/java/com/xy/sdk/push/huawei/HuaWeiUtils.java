/*
 * initHms turns on automatic init, and connectAndGetToken fetches the token off the main thread
 * and stores it under hms_token. reportPushInfo sends it later. A report made before the fetch
 * finishes can only use what is already stored.
 */
package com.xy.sdk.push.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessaging;
import com.xy.common.xysdk.network.NetworkCenter;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.sdk.network.bean.XYCommonResp;
import com.xy.sdk.util.LogUtils;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

/**
 * 华为推送：初始化 HMS，取 token 保存在本地，登录后把 token、别名、设备号与 pid 报给服务器
 */
public class HuaWeiUtils {
    /**
     * Preference key shared by the token writer and the report fallback; tests read it directly as
     * well.
     */
    private static final String KEY_TOKEN = "hms_token";

    public static void initHms(Application application) {
        HmsMessaging.getInstance(application).setAutoInitEnabled(true);
    }

    public static void connectAndGetToken(final Activity activity) {
        // getToken blocks, so it runs on a new thread, and its result is passed on only through
        // preferences.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The HMS app id comes from the manifest meta-data key HWAPPID.
                    Object appId = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                            PackageManager.GET_META_DATA).metaData.get("HWAPPID");
                    String token = HmsInstanceId.getInstance(activity).getToken(String.valueOf(appId), "HCM");
                    PreferenceUtils.putString(activity, KEY_TOKEN, token);
                    LogUtils.log("hms token = " + token);
                } catch (Exception e) {
                    // Any failure, including missing meta-data, is only logged, and nothing is
                    // stored.
                    LogUtils.log("hms getToken failed: " + e);
                }
            }
        }).start();
    }

    public static void reportPushInfo(Context context, String brand, String imei, String alias, String pid, String token) {
        // A null or empty token argument falls back to the stored one; for example,
        // reportPushInfo(ctx, "huawei", imei, uid, pid, "") sends the token saved by
        // connectAndGetToken.
        String pushToken = TextUtils.isEmpty(token) ? PreferenceUtils.getString(context, KEY_TOKEN) : token;
        Soul.loopGet(NetworkCenter.BASE_URL + "push/report")
                .params("brand", brand)
                .params("token", pushToken)
                .params("alias", alias)
                .params("imei", imei)
                .params("pid", pid)
                .execute(new JsonCallback<XYCommonResp<Object>>(new TypeToken<XYCommonResp<Object>>() {
                }) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<Object>> response) {
                        LogUtils.log("push report errNo = " + response.body().errNo);
                    }
                });
    }
}
