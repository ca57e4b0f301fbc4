/*
 * Base for the SDK's dialog screens: drops the title bar and keeps the screen open on outside
 * touches.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * SDK 弹窗页面的基类：无标题栏，点击外部不关闭
 */
public class BaseControlActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The feature is requested before any content is set, as window features must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
    }
}
