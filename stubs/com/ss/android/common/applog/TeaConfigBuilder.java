// Stand-in for the analytics SDK's config builder, written from its callers in this project.
package com.ss.android.common.applog;

import android.content.Context;

/**
 * Gathers the app name, aid and channel, with the context's package name, into a TeaConfig.
 */
public final class TeaConfigBuilder {
    private final String packageName;
    private String appName;
    private int aid;
    private String channel;

    private TeaConfigBuilder(String packageName) {
        this.packageName = packageName;
    }

    public static TeaConfigBuilder create(Context context) {
        return new TeaConfigBuilder(context.getPackageName());
    }

    public TeaConfigBuilder setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public TeaConfigBuilder setAid(int aid) {
        this.aid = aid;
        return this;
    }

    public TeaConfigBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public TeaConfig createTeaConfig() {
        return new TeaConfig(packageName, appName, aid, channel);
    }
}
