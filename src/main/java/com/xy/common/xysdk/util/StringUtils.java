package com.xy.common.xysdk.util;

/**
 * 壳传给 SDK 的推广参数
 */
public class StringUtils {
    public static String bdVid = "";
    public static String designId = "";
}
