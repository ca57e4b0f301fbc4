/*
 * Sends one activation report at startup, built from app and device fields already in XYConfig, so
 * those must be filled before start() is called. Only the server's reply code is logged.
 */
package com.xy.sdk.common.util;

import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.network.NetworkCenter;
import com.xy.sdk.common.bean.XYConfig;
import com.xy.sdk.network.bean.XYCommonResp;
import com.xy.sdk.util.LogUtils;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

/**
 * 启动上报（激活）
 */
public class InitManager {
    /**
     * Created eagerly; start() keeps no state, so each call sends another report.
     */
    private static final InitManager INSTANCE = new InitManager();

    public static InitManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        Soul.loopGet(NetworkCenter.BASE_URL + "h5/sdk/activate")
                .params("appid", XYConfig.appId)
                .params("gameid", XYConfig.gameId)
                .params("aid", XYConfig.aid)
                .params("imei", XYConfig.imei)
                .params("mac", XYConfig.mac)
                .params("model", XYConfig.model)
                .params("version", XYConfig.appVersion + "")
                .execute(new JsonCallback<XYCommonResp<Object>>(new TypeToken<XYCommonResp<Object>>() {
                }) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<Object>> response) {
                        // The result is only logged; nothing is handed back to the caller.
                        LogUtils.debug("激活上报 errNo = " + response.body().errNo);
                    }
                });
    }
}
