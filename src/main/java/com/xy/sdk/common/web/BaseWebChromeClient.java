/*
 * Both chooser entry points store the page's callback in a static field and start the same
 * any-type picker with FILE_CHOOSER_REQUEST_CODE.
 */
package com.xy.sdk.common.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.xy.sdk.common.bean.XYConfig;

/**
 * 页面选择文件：保存回调并打开系统文件选择，结果由 Activity 的 onActivityResult 交回页面
 */
public class BaseWebChromeClient extends WebChromeClient {
    /**
     * Static so the activity's result handling can reach the pending callback; each new request
     * overwrites the previous one.
     */
    public static ValueCallback<Uri[]> filePathCallback;
    public static ValueCallback<Uri> uploadMessage;
    protected Activity activity;

    public BaseWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        filePathCallback = callback;
        pickFile();
        // Returning true tells the web view that this client will deliver the result through the
        // callback.
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        uploadMessage = callback;
        pickFile();
    }

    private void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), XYConfig.FILE_CHOOSER_REQUEST_CODE);
    }
}
