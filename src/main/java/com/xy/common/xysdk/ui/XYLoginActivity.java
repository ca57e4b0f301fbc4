package com.xy.common.xysdk.ui;

/**
 * 全屏登录页，与登录弹窗相同的流程
 */
public class XYLoginActivity extends XYLoginDialogActivity {
}
