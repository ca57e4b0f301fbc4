/*
 * Pay dialog opened by XYPayCenter.startPayDialog, showing the order's pay type and loading the
 * payment page in a WebView. A pay button disables itself, shows a progress view and calls
 * XYPayCenter.startPay, and the built URL comes back through loadUrl. Navigations to the app pay
 * schemes are handed to the system as ACTION_VIEW intents and the dialog closes; other URLs load
 * inside the WebView. When config marks app pay, the dialog finishes as soon as it is paused.
 */
package com.xy.common.xysdk.ui;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.common.xysdk.util.ResourceUtils;

public class XYPayDialogActivity extends BaseControlActivity {
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Immersive sticky mode hides the navigation bar while the dialog is shown.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        setContentView(ResourceUtils.getResourceId(this, "layout", "xyyou_activity_pay_dialog"));

        webView = findViewById(ResourceUtils.getResourceId(this, "", ""));
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存
        webSettings.setJavaScriptEnabled(true); //支持js
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();    // 证书无效时不加载页面
            }

            // Older platform versions call this String overload; its routing matches the
            // WebResourceRequest overload below, which newer versions call instead.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true stops the WebView from loading the link; after the handoff the
                // dialog finishes, but if no app handles the scheme a toast is shown and the
                // dialog stays open.
                if (url.contains("alipays://platformapi") || url.contains("weixin://wap/pay")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        finish();
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(XYPayDialogActivity.this, "", Toast.LENGTH_LONG).show();
                    }

                    return true;
                } else if (url.contains("")) {
                    Uri uri = Uri.parse(url);
                    String wpPid = uri.getQueryParameter("wp_pid");
                    return false;
                } else {
                    return false;
                }
            }

            // Called on newer platform versions; it keeps the same routing as the String overload.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();

                if (url.contains("alipays://platformapi") || url.contains("weixin://wap/pay")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        finish();
                    } catch (ActivityNotFoundException e) {
                        // tell user not installed
                        Toast.makeText(XYPayDialogActivity.this, "", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else if (url.contains("")) {
                    Uri uri = Uri.parse(url);
                    String wpPid = uri.getQueryParameter("wp_pid");
                    return false;

                } else {
                    return false;
                }
            }
        });

        final View loadingProgress = findViewById(ResourceUtils.getResourceId(this, "", "xyyou_loadingProgress"));
        TextView payTypeText = findViewById(ResourceUtils.getResourceId(this, "", ""));

        // The label shows the caller's payType text stored by startPayDialog.
        payTypeText.setText(String.format("", XYPayCenter.instance().payType));

        final View alipayButton = findViewById(ResourceUtils.getResourceId(this, "", ""));
        alipayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling stops repeated taps from starting a second request; nothing here
                // re-enables the button, and a failed attempt ends with XYPayCenter finishing this
                // activity.
                alipayButton.setEnabled(false);
                loadingProgress.setVisibility(View.VISIBLE);
                XYPayCenter.instance().startPay(XYPayDialogActivity.this, XYPayCenter.TYPE_ALIPAY);
            }
        });

        final View wechatButton = findViewById(ResourceUtils.getResourceId(this, "", "xyyou_wechatPay"));
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatButton.setEnabled(false);
                loadingProgress.setVisibility(View.VISIBLE);
                XYPayCenter.instance().startPay(XYPayDialogActivity.this, XYPayCenter.TYPE_WECHAT);
            }
        });

        View cancelButton = findViewById(ResourceUtils.getResourceId(this, "", ""));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling the pay callback.
                finish();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // With app pay configured, losing the foreground, for example when the pay app opens,
        // closes the dialog; with a null config it stays open.
        if (XYPayCenter.instance().config != null && XYPayCenter.instance().config.isAppPay()) {
            finish();
        }
    }

    /**
     * Called by XYPayCenter.buildAndLoadPayUrl, which works only after onCreate has set webView.
     */
    protected void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
