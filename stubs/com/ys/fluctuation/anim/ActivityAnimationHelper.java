// Stand-in for the activity animation library, written from its callers in this project.
package com.ys.fluctuation.anim;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

public final class ActivityAnimationHelper {
    private ActivityAnimationHelper() {
    }

    // Starts the activity growing out of the given view.
    public static void startActivity(Activity activity, Intent intent, View view) {
        activity.startActivity(intent, ActivityOptions.makeScaleUpAnimation(
                view, 0, 0, view.getWidth(), view.getHeight()).toBundle());
    }
}
