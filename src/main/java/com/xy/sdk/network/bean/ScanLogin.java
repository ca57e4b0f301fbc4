/*
 * Fields of a scan-login reply: two tokens and a play URL.
 */
package com.xy.sdk.network.bean;

public class ScanLogin {
    public String token;
    public String mbtoken;
    public String playUrl;
}
