/*
 * Chooses its path in onCreate from stored state. With no saved account it fetches a guest
 * account; with a saved account and no recorded logout it logs in automatically; otherwise it
 * shows the form. Any finish() call clears the center's isLoggingIn flag.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.common.xysdk.data.XYAccount;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.ResourceUtils;

/**
 * 登录弹窗：有上次账号时自动登录，否则请求游客账号；loginType 0 游客，1 已绑定游客，2 账号，4 手动输入
 */
public class XYLoginDialogActivity extends BaseControlActivity {
    /**
     * Read from the stored login_config, which is 0 when never saved; it decides the form's title.
     */
    protected int loginType;
    protected XYAccount account;
    protected View loadingView;
    protected View contentLayout;
    protected View loginButton;
    protected boolean isAutoLogin;

    private boolean canCancel;
    private TextView titleText;
    private EditText accountEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResId(this, "layout", "xyyou_activity_login"));
        loadingView = findViewById(ResourceUtils.getResId(this, "id", "xyyou_loading"));
        contentLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_content"));
        loginButton = findViewById(ResourceUtils.getResId(this, "id", "xyyou_login"));
        titleText = (TextView) findViewById(ResourceUtils.getResId(this, "id", "xyyou_title"));
        accountEdit = (EditText) findViewById(ResourceUtils.getResId(this, "id", "xyyou_account"));
        passwordEdit = (EditText) findViewById(ResourceUtils.getResId(this, "id", "xyyou_password"));
        View cancelButton = findViewById(ResourceUtils.getResId(this, "id", "xyyou_cancel"));

        // Whether the launching intent allows cancel. The default false hides the cancel button
        // and turns leaving into an exit.
        canCancel = getIntent().getBooleanExtra("can_cancel", false);
        cancelButton.setVisibility(canCancel ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        XYLoginCenter center = XYLoginCenter.instance();
        // The stored account list is reloaded into the center each time the dialog opens.
        center.accountList = PreferenceUtils.getAccountList(this);
        account = center.getLastAccount(this);
        loginType = PreferenceUtils.getLoginConfig(this);
        if (TextUtils.isEmpty(account.account)) {
            showLoading();
            center.fetchGuestAccount(this, this);
        } else if (!center.isUserLogout && !PreferenceUtils.isUserLogout(this)) {
            // Auto login needs both the in-memory and the stored logout flags clear; either one
            // set forces the form.
            isAutoLogin = true;
            showLoading();
            center.guestLogin(this, account.account, account.password, this);
        } else {
            showLoginView(loginType);
        }
    }

    private void showLoading() {
        contentLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void showLoginView(int type) {
        // Type 0 gives the guest title and 4 asks for account and password; 1 or 2 give the
        // account title.
        titleText.setText(type == 0 ? "游客登录" : type == 4 ? "请输入账号和密码" : "账号登录");
        // Type 4 keeps the fields empty for manual entry; other types prefill the saved account.
        if (type != 4 && account != null) {
            accountEdit.setText(account.account);
            passwordEdit.setText(account.password);
        }
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void login() {
        String name = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // Both fields are trimmed first, so whitespace-only input gets a toast and no request.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "账号和密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button is disabled to stop repeat taps while the request runs.
        loginButton.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        XYLoginCenter.instance().guestLogin(this, name, password, this);
    }

    private void leave() {
        finish();
        XYLoginCallback callback = XYLoginCenter.instance().callback;
        if (callback != null) {
            // With cancel allowed the caller gets onLoginCancel; otherwise leaving is reported as
            // onExit. With no callback the dialog just closes.
            if (canCancel) {
                callback.onLoginCancel();
            } else {
                callback.onExit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back behaves exactly like the cancel button.
        leave();
    }

    @Override
    public void finish() {
        // Clearing the flag here means every close through finish resets it, not only leave.
        XYLoginCenter.instance().isLoggingIn = false;
        super.finish();
    }
}
