/*
 * Shell-wide settings live in mutable static fields that any code reads and writes directly.
 * Strings start empty and booleans start false, so a reader sees those defaults until something
 * fills them in.
 */
package com.xy.sdk.common.bean;

/**
 * 壳的全局参数：应用开关来自 meta-data，设备参数来自设备，支付与会员参数来自服务器配置
 */
public class XYConfig {
    /**
     * Request code for the file picker started with startActivityForResult; the activity's result
     * handling matches on it to route the picked file back to the page.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 10001;

    public static String appId = "";
    public static String gameId = "";
    public static String aid = "";
    public static String playGameUrl = "";
    public static String pushPid = "";
    public static String designId = "";
    public static String bdVid = "";

    public static String imei = "";
    public static String mac = "";
    public static String model = "";
    public static String res = "";
    public static int appVersion;
    public static String appVersionName = "";

    public static String payType = "";
    public static String payUrl = "";
    public static String vipLeft = "";
    public static String vipRight = "";
    public static String vipXLeft = "";

    public static boolean isPush;
    public static boolean isLandscape;
    public static boolean isSimulator;
    public static boolean isPCLogin;
    public static boolean isFirst;
    public static boolean isShowXYPlatform;
    public static boolean mustWebGL;
}
