/*
 * Builds the one GameSdkHelper at process start and hands it the manifest's application meta-data,
 * substituting an empty Bundle when none is declared so the helper never receives null.
 */
package com.xy;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 创建唯一的 GameSdkHelper，并把 application 的 meta-data 交给它
 */
public class GameApplication extends Application {
    static GameSdkHelper sdkHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        Bundle metaData;
        try {
            metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is not expected to fail, so a failure stops
            // startup.
            throw new IllegalStateException(e);
        }
        sdkHelper = new GameSdkHelper();
        sdkHelper.initApplication(this, metaData == null ? new Bundle() : metaData);
    }
}
