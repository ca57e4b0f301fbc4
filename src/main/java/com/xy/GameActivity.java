/*
 * Hosts the game screen and hands each lifecycle event, activity result and back press to the
 * shared helper that GameApplication creates, after the platform's own handling where super is
 * called.
 */
package com.xy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动页：生命周期全部交给 GameSdkHelper
 */
public class GameActivity extends Activity {
    /**
     * This is read when the activity is constructed, so GameApplication.onCreate must already have
     * assigned sdkHelper, or every call below fails on null.
     */
    private final GameSdkHelper sdk = GameApplication.sdkHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initActivity receives the launch extras before the helper's onCreate; the extras are
        // null when the intent carries none.
        sdk.initActivity(this, getIntent().getExtras());
        sdk.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the helper alone decides whether back closes the activity.
        sdk.onBackPressed(this);
    }
}
