package com.xy.common.xysdk.data;

/**
 * 加密数据：o 为密文，t 为加密时间
 */
public class EData {
    public String o;
    public String t;
}
