// Stand-in for the analytics SDK's config, written from its callers in this project: holds the builder's values.
package com.ss.android.common.applog;

public final class TeaConfig {
    final String packageName;
    final String appName;
    final int aid;
    final String channel;

    TeaConfig(String packageName, String appName, int aid, String channel) {
        this.packageName = packageName;
        this.appName = appName;
        this.aid = aid;
        this.channel = channel;
    }
}
