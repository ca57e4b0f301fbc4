// Stand-in for the floating window library's window, written from its callers in this project.
package com.ys.floatingitem;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Arrays;

/**
 * Shows the builder's view in the activity's decor view at the builder's position, and lets the
 * user drag it once the finger has moved past the touch slop. A tap without a drag clicks the
 * touched view, or the standby view when the touched part has no id. After a drag, move type 3
 * slides the window to the side edge its centre is nearer, animated when a duration is set. Side
 * changes and the final position then go to the builder's listeners.
 */
public final class FloatWindow {
    private final FloatingItem.Builder b;
    private final View view;
    private final int slop;
    private int x;
    private int y;
    private boolean right;
    private ValueAnimator anim;

    FloatWindow(FloatingItem.Builder builder) {
        b = builder;
        view = builder.view;
        slop = ViewConfiguration.get(b.activity).getScaledTouchSlop();
        x = builder.x;
        y = builder.y;
        right = isRight();
        wire(view);
        view.setOnTouchListener(touch);
    }

    public void display() {
        if (Arrays.asList(b.filter).contains(b.activity.getClass()) != b.filterShow) {
            return;
        }
        if (view.getParent() == null) {
            ViewGroup decor = (ViewGroup) b.activity.getWindow().getDecorView();
            decor.addView(view, new FrameLayout.LayoutParams(b.width, b.height));
            moveTo(x, y);
            // A window first shown on the right reports its side as a drag there would.
            if (right && b.sideListener != null) {
                b.sideListener.onChangeSide(view, true);
            }
        }
        view.setVisibility(View.VISIBLE);
    }

    public void disappear() {
        view.setVisibility(View.GONE);
    }

    public View getView() {
        return view;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void updateX(int x) {
        moveTo(x, y);
    }

    void remove() {
        if (anim != null) {
            anim.removeAllListeners();
            anim.cancel();
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void wire(View v) {
        if (v.getId() != View.NO_ID) {
            v.setOnClickListener(b.clickListener);
            v.setOnTouchListener(touch);
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                wire(group.getChildAt(i));
            }
        }
    }

    private boolean isRight() {
        return x * 2 + b.width > Util.getScreenWidth(b.activity);
    }

    private void moveTo(int x, int y) {
        this.x = x;
        this.y = y;
        view.setX(x);
        view.setY(y);
    }

    private final View.OnTouchListener touch = new View.OnTouchListener() {
        private float downX;
        private float downY;
        private int startX;
        private int startY;
        private boolean dragged;

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (anim != null) {
                        anim.cancel();
                    }
                    downX = e.getRawX();
                    downY = e.getRawY();
                    startX = x;
                    startY = y;
                    dragged = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getRawX() - downX;
                    float dy = e.getRawY() - downY;
                    dragged |= Math.hypot(dx, dy) >= slop;
                    if (dragged) {
                        moveTo(startX + (int) dx, startY + (int) dy);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragged) {
                        settle();
                    } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                        (v.getId() != View.NO_ID || b.standbyView == null ? v : b.standbyView).performClick();
                    }
                    return true;
                default:
                    return false;
            }
        }
    };

    private void settle() {
        int screenWidth = Util.getScreenWidth(b.activity);
        int target = isRight() ? screenWidth - b.width : 0;
        if (b.moveType != 3 || target == x) {
            moved();
        } else if (b.duration <= 0) {
            moveTo(target, y);
            moved();
        } else {
            anim = ValueAnimator.ofInt(x, target).setDuration(b.duration);
            anim.setInterpolator(b.interpolator);
            anim.addUpdateListener(a -> moveTo((int) a.getAnimatedValue(), y));
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator a) {
                    anim = null;
                    moved();
                }
            });
            anim.start();
        }
    }

    private void moved() {
        boolean nowRight = isRight();
        if (nowRight != right) {
            right = nowRight;
            if (b.sideListener != null) {
                b.sideListener.onChangeSide(view, nowRight);
            }
        }
        if (b.locationListener != null) {
            b.locationListener.onLocationChanged(x, y);
        }
    }
}
