/*
 * Web view client base that only keeps the given context for subclasses.
 */
package com.xy.sdk.common.web;

import android.content.Context;

import com.tencent.smtt.sdk.WebViewClient;

public class BaseWebViewClient extends WebViewClient {
    protected Context context;

    public BaseWebViewClient(Context context) {
        this.context = context;
    }
}
