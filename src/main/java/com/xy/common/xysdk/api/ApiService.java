/*
 * Declares the platform's HTTP endpoints for Retrofit. Paths are relative to the base URL set in
 * NetworkCenter, and each call returns an RxJava Observable of the parsed XYCommonResp. The role,
 * guest and config calls take the time and e pair and return EData. encoded = true makes Retrofit
 * send e untouched, so callers must pass it already URL-encoded, while Retrofit encodes the other
 * parameters itself.
 */
package com.xy.common.xysdk.api;

import com.xy.common.xysdk.data.EData;
import com.xy.common.xysdk.data.Vip;
import com.xy.common.xysdk.data.XYCommonResp;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 游戏平台接口；time 为加密时间，e 为加密并 URL 编码后的参数
 */
public interface ApiService {
    @GET("api/role/create")
    Observable<XYCommonResp<EData>> createRole(@Query("time") String time, @Query(value = "e", encoded = true) String e,
                                              @Query("platform") String platform);

    @GET("api/role/playlog")
    Observable<XYCommonResp<EData>> playLog(@Query("time") String time, @Query(value = "e", encoded = true) String e,
                                           @Query("platform") String platform);

    @GET("api/guest/account")
    Observable<XYCommonResp<EData>> getGuestAccount(@Query("time") String time, @Query(value = "e", encoded = true) String e,
                                                   @Query("platform") String platform);

    @GET("api/guest/login")
    Observable<XYCommonResp<EData>> guestLogin(@Query("time") String time, @Query(value = "e", encoded = true) String e,
                                              @Query("platform") String platform);

    @GET("api/config")
    Observable<XYCommonResp<EData>> getConfig(@Query("time") String time, @Query(value = "e", encoded = true) String e,
                                             @Query("version") String version, @Query("platform") String platform);

    /**
     * These are plain parameters with no time or e pair; the result carries only the isVip flag.
     */
    @GET("api/vip")
    Observable<XYCommonResp<Vip>> getVipInfo(@Query("uid") String uid, @Query("gameid") String gameId);

    /** 返回 version（最新版本号）与 url（下载地址） */
    @GET("api/update")
    Observable<XYCommonResp<Map<String, String>>> checkUpdate(@Query("gameid") String gameId, @Query("version") int versionCode);
}
