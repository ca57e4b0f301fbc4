/*
 * Shows the current user's nickname, or the id when the nickname is empty. Its switch-account and
 * logout buttons close this screen before handing off to XYLoginCenter.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.ResourceUtils;

/**
 * 用户中心：显示当前登录用户，可切换账号或退出登录
 */
public class FloatActivity extends BaseControlActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResId(this, "layout", "xyyou_activity_float"));
        XYUserInfo user = XYLoginCenter.instance().getLoginUser();
        TextView userName = (TextView) findViewById(ResourceUtils.getResId(this, "id", "xyyou_userName"));
        // With no logged-in user, the name view keeps its layout text.
        if (user != null) {
            userName.setText(TextUtils.isEmpty(user.nickName) ? user.id : user.nickName);
        }
        findViewById(ResourceUtils.getResId(this, "id", "xyyou_switchAccount")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen closes before the switch starts; the switch reports through the
                // callback already stored on XYLoginCenter.
                finish();
                XYLoginCenter.instance().switchAccount(FloatActivity.this, XYLoginCenter.instance().callback);
            }
        });
        findViewById(ResourceUtils.getResId(this, "id", "xyyou_logout")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // logout receives this activity as its context even though it is already
                // finishing.
                finish();
                XYLoginCenter.instance().logout(FloatActivity.this);
            }
        });
    }
}
