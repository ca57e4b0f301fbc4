/*
 * Base object exposed to page script; reads go through the host activity's preferences.
 */
package com.xy.sdk.common.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.xy.sdk.common.util.SdkPreferences;

/**
 * 页面与原生的桥：页面通过 getParam 读取壳用 setParam 保存的参数
 */
public class BaseJsBridge {
    protected Activity hostActivity;
    protected WebView webView;

    public BaseJsBridge(Activity hostActivity, WebView webView) {
        this.hostActivity = hostActivity;
        this.webView = webView;
    }

    /**
     * Only methods that carry this annotation can be called from page script.
     */
    @JavascriptInterface
    public String getParam(String key) {
        return SdkPreferences.getParam(hostActivity, key);
    }
}
