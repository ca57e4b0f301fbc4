// Stand-in for the floating window library, written from its callers in this project:
// one draggable view placed over the current activity's window.
package com.ys.floatingitem;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Holds at most one FloatWindow at a time. Build destroys the previous window before creating a
 * new one from the builder's settings. Destroy cancels any running slide, detaches the view and
 * clears the window, so get returns null until the next build.
 */
public final class FloatingItem {
    private static FloatWindow window;

    private FloatingItem() {
    }

    public static Builder with(Context context) {
        return new Builder((Activity) context);
    }

    public static FloatWindow get() {
        return window;
    }

    public static void destroy() {
        if (window != null) {
            window.remove();
            window = null;
        }
    }

    public static final class Builder {
        final Activity activity;
        View view;
        View standbyView;
        int width;
        int height;
        int x;
        int y;
        int moveType;
        long duration;
        TimeInterpolator interpolator;
        boolean filterShow;
        Class<?>[] filter = {};
        OnChangeSideListener sideListener;
        OnLocationChangeListener locationListener;
        View.OnClickListener clickListener;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        // Clicked when a tap lands on a part of the view that has no id.
        public Builder setStandbyView(View standbyView) {
            this.standbyView = standbyView;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        // 3: after a drag the window slides to the nearest side edge; otherwise it stays put.
        public Builder setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        // show false: hidden on the given activities; true: shown only on them.
        public Builder setFilter(boolean show, Class<?>... activities) {
            filterShow = show;
            filter = activities;
            return this;
        }

        public Builder setDesktopShow(boolean show) {
            if (show) {
                throw new UnsupportedOperationException("only in-activity windows are supported");
            }
            return this;
        }

        public Builder setRightSideListener(OnChangeSideListener listener) {
            sideListener = listener;
            return this;
        }

        public Builder setLocationChangeListener(OnLocationChangeListener listener) {
            locationListener = listener;
            return this;
        }

        public Builder setClickListener(View.OnClickListener listener) {
            clickListener = listener;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        // dimension 0 = screen width, 1 = screen height.
        public Builder setX(int dimension, float ratio) {
            return setX((int) (screen(dimension) * ratio));
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public Builder setY(int dimension, float ratio) {
            return setY((int) (screen(dimension) * ratio));
        }

        private int screen(int dimension) {
            DisplayMetrics m = activity.getResources().getDisplayMetrics();
            return dimension == 0 ? m.widthPixels : m.heightPixels;
        }

        public void build() {
            destroy();
            window = new FloatWindow(this);
        }
    }
}
