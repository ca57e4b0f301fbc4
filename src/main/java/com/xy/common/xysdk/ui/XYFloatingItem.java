/*
 * Shows a draggable floating button over the app's activities: a plain 50dp icon for most users,
 * or, for a logged-in VIP user not held back by suppressVip, a larger layout with a promotional
 * image (the tips), a small mark and a close button. build assembles the view and hands it to the
 * FloatingItem builder along with a size, a start position and listeners. The last position is
 * kept in SharedPreferences so a rebuilt window reappears where it was. checkVip asks the server
 * once per login whether the user is VIP and rebuilds the window when the answer is yes. Closing
 * the tips plays an animation, saves a shifted position and rebuilds the window in its collapsed
 * 55dp form.
 */
package com.xy.common.xysdk.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.xy.common.xysdk.api.ApiService;
import com.xy.common.xysdk.data.Vip;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.NetworkCenter;
import com.xy.common.xysdk.network.RxLoader;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.ErrorToastUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.ys.floatingitem.FloatWindow;
import com.ys.floatingitem.FloatingItem;
import com.ys.floatingitem.OnChangeSideListener;
import com.ys.floatingitem.OnLocationChangeListener;
import com.ys.floatingitem.Util;
import com.ys.fluctuation.anim.ActivityAnimationHelper;

import rx.Subscriber;

/**
 * Xy 角标悬浮类
 */
public class XYFloatingItem {

    /**
     * SharedPreferences file and keys for the saved window position; a missing key reads back as
     * -1 in getLastLocation.
     */
    public static final String SP_NAME_FLOATING = "floating_item";
    public static final String SP_KEY_FLOATING_X = "floating_x";
    public static final String SP_KEY_FLOATING_Y = "floating_y";
    /**
     * Set true once the user closes the VIP tips, and nothing in this class sets it back, so every
     * later build uses the collapsed size and keeps the tips hidden.
     */
    private static boolean tipsClosed = false;
    /**
     * When true, a VIP user gets the plain icon, and the side listener makes no layout changes.
     */
    protected static boolean suppressVip = false;

    /**
     * Picks the layout and its pixel size, then configures the builder. The standby view is the
     * icon inside the VIP layout, or the whole icon view otherwise. Expanded VIP size is 236x85dp,
     * wide enough for the 233dp tips overlapping the icon; collapsed is 55x55dp.
     */
    protected static void build(final Context context,
                                final View.OnClickListener clickListener) {
        View view;
        View standbyView;
        int width;
        int height;
        boolean hasLogined = XYLoginCenter.instance().isLogined();
        // Computed once per build and captured by the side listener below, so a later change in
        // VIP status only takes effect through another build.
        boolean isVip = hasLogined && XYLoginCenter.instance().getLoginUser().isVip();
        if (isVip && !suppressVip) { // 大会员
            view = createVipLayout(context);
            standbyView = view.findViewById(ResourceUtils.getResId(context, "id", "xyyou_floatingItem"));
            width = DensityUtils.dp2px(context, tipsClosed ? 55 : 236);
            height = DensityUtils.dp2px(context, tipsClosed ? 55 : 85);
        } else { // 非大会员
            view = createIconView(context);
            standbyView = view;
            width = DensityUtils.dp2px(context, 50);
            height = DensityUtils.dp2px(context, 50);
        }
        FloatingItem.Builder builder = FloatingItem.with(context)
                .setView(view)
                .setStandbyView(standbyView)
                .setWidth(width)
                .setHeight(height)
                .setMoveType(3)
                .setMoveStyle(500, new BounceInterpolator())
                .setFilter(false, XYLoginActivity.class, XYLoginDialogActivity.class, FloatActivity.class)
                .setDesktopShow(false)
                .setRightSideListener(new OnChangeSideListener() {
                    @Override
                    public void onChangeSide(View root, boolean isRight) {
                        if (isVip && !suppressVip) {
                            setSide(context, root, isRight);
                        }
                    }
                })
                .setLocationChangeListener(new OnLocationChangeListener() {
                    @Override
                    public void onLocationChanged(int x, int y) {
                        setLastLocation(context, x, y);
                    }
                })
                .setClickListener(clickListener);
        // Restores the saved position. The item counts as being on the right when its centre lies
        // past mid-screen: with screenWidth 1080 and a 236dp width at density 3 (708px), a saved x
        // of 500 gives 1000 + 708 = 1708 > 1080, so it is right-side.
        int[] lastLocation = getLastLocation(context);
        // Only a position that was never stored has both coordinates at -1, because both are
        // always written together.
        if (lastLocation[0] < 0 && lastLocation[1] < 0) { // 第一次显示，默认最侧面
            builder.setX(0, 0f)
                    .setY(1, 0.3f);
        } else {
            int screenWidth = Util.getScreenWidth(context);
            boolean right = lastLocation[0] * 2 + width > screenWidth; // 面向右边
            if (right && isVip && !suppressVip) { // 贴靠右侧
                // A right-side VIP item is pinned flush to the right edge. With the tips showing,
                // y is moved up 30dp, the reverse of the 30dp that the close handler adds when it
                // saves the collapsed position.
                int margin = DensityUtils.dp2px(context, 30);
                builder.setX(screenWidth - width)
                        .setY(tipsClosed ? lastLocation[1] : (lastLocation[1] - margin));
            } else {
                // The plain icon, and a VIP item on the left, go back exactly to the saved
                // coordinates.
                builder.setX(lastLocation[0])
                        .setY(lastLocation[1]);
            }
        }
        builder.build();
    }

    /**
     * Every creation goes through checkVip, which always rebuilds the window once and may start
     * the VIP query.
     */
    public static void create(final Activity activity) {
        checkVip(activity);
    }

    /**
     * destroy, display and disappear do nothing when no window currently exists.
     */
    public static void destroy() {
        if (get() != null) {
            FloatingItem.destroy();
        }
    }

    public static void display() {
        if (get() != null) {
            get().display();
        }
    }

    public static void disappear() {
        if (get() != null) {
            get().disappear();
        }
    }

    public static FloatWindow get() {
        return FloatingItem.get();
    }

    private static Intent buildFloatIntent(Context context) {
        return new Intent(context, FloatActivity.class);
    }

    /**
     * The window is rebuilt right away from the current VIP flag; the network answer arrives later
     * and may rebuild it again. If nobody is logged in, no query is sent and the plain icon is
     * built.
     */
    protected static void checkVip(final Activity activity) {
        // isVipChecked makes the VIP query run once per login. It is cleared again on a network
        // error or a failed response so that a later call can retry.
        if (!XYLoginCenter.instance().isVipChecked && XYLoginCenter.instance().isLogined()) {
            XYLoginCenter.instance().isVipChecked = true;
            RxLoader.asyncNetworkSubscribe(
                    NetworkCenter.instance().createService(ApiService.class)
                            .getVipInfo(XYLoginCenter.instance().getLoginUser().id,
                                    XYPayCenter.instance().gameId),
                    new Subscriber<XYCommonResp<Vip>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("checkVip", String.valueOf(e.getMessage()));
                            XYLoginCenter.instance().isVipChecked = false;
                            if (activity != null) {
                                ErrorToastUtils.showError(activity);
                            }
                        }

                        @Override
                        public void onNext(XYCommonResp<Vip> response) {
                            handleVip(response);
                        }

                        // Stores the server's VIP flag on the login user. Only a VIP answer
                        // triggers another rebuild; a non-VIP answer leaves the window from the
                        // immediate rebuild as it is.
                        public void handleVip(XYCommonResp<Vip> response) {
                            if (response.isSuccess()) {
                                XYLoginCenter.instance().getLoginUser().isVip = response.result.isVip;
                                if (XYLoginCenter.instance().getLoginUser().isVip()) {
                                    rebuild(activity);
                                    display();
                                }
                            } else {
                                XYLoginCenter.instance().isVipChecked = false;
                            }
                        }
                    });
        }
        rebuild(activity);
    }

    /**
     * The old window is destroyed first, so each rebuild leaves a single window whose click
     * handler is bound to this activity.
     */
    protected static void rebuild(final Activity activity) {
        destroy();
        build(activity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClick(activity, view);
            }
        });
    }

    /**
     * Resource ids are looked up by name at runtime. A click on the icon, the tips or the mark
     * opens FloatActivity with a transition from the clicked view, and a click on the close button
     * collapses the tips.
     */
    private static void handleClick(Activity activity, View view) {
        int id = view.getId();
        int floatId = ResourceUtils.getResId(activity, "id", "xyyou_floatingItem");
        int tipsId = ResourceUtils.getResId(activity, "id", "xyyou_vipTips");
        int markId = ResourceUtils.getResId(activity, "id", "xyyou_vipTipsMark");
        int closeId = ResourceUtils.getResId(activity, "id", "xyyou_vipTipsClose");
        if (id == floatId || id == tipsId || id == markId) {
            ActivityAnimationHelper.startActivity(activity,
                    buildFloatIntent(activity), view);
        } else if (id == closeId) {
            final FloatWindow window = get();
            final View root = window.getView();
            View floatItem = root.findViewById(floatId);
            // The tag is written by setSide, with 1 meaning right. A null tag, before any side
            // change, counts as left.
            final boolean isRight = floatItem.getTag() != null && ((int) floatItem.getTag()) == 1;
            final View vipTips = root.findViewById(tipsId);
            View vipTipsMark = root.findViewById(markId);
            // The pivot sits on the tips' edge next to the icon, so the tips shrink toward the
            // icon, while the mark grows from its own centre.
            vipTips.setPivotX(isRight ? vipTips.getWidth() : 0);
            vipTips.setPivotY(vipTips.getHeight() / 2);
            vipTipsMark.setPivotX(vipTipsMark.getWidth() / 2);
            vipTipsMark.setPivotY(vipTipsMark.getHeight() / 2);
            // The mark is made visible before the animation starts because it may have been
            // INVISIBLE while the tips showed.
            vipTipsMark.setVisibility(View.VISIBLE);
            ObjectAnimator tipsScaleX = ObjectAnimator.ofFloat(vipTips, View.SCALE_X, 0);
            ObjectAnimator tipsScaleY = ObjectAnimator.ofFloat(vipTips, View.SCALE_Y, 0);
            ObjectAnimator tipsAlpha = ObjectAnimator.ofFloat(vipTips, View.ALPHA, 0);
            ObjectAnimator markScaleX = ObjectAnimator.ofFloat(vipTipsMark, View.SCALE_X, 0, 1);
            ObjectAnimator markScaleY = ObjectAnimator.ofFloat(vipTipsMark, View.SCALE_Y, 0, 1);
            ObjectAnimator markAlpha = ObjectAnimator.ofFloat(vipTipsMark, View.ALPHA, 0, 1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(500);
            animatorSet.setInterpolator(new BounceInterpolator());
            animatorSet.playTogether(tipsScaleX, tipsScaleY, tipsAlpha,
                    markScaleX, markScaleY, markAlpha);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The close button is hidden as soon as the animation begins, so it cannot be
                    // pressed again mid-animation.
                    root.findViewById(closeId).setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    vipTips.setVisibility(View.GONE);
                    // At the end the window is snapped to the right edge for the collapsed 55dp
                    // width, e.g. 1080 - 165 = 915 at density 3. The position is saved with y +
                    // 30dp, then the window is rebuilt. This time checkVip only rebuilds, because
                    // the VIP check flag is still set.
                    int width = DensityUtils.dp2px(activity, 55);
                    int left = Util.getScreenWidth(activity) - width;
                    if (isRight) {
                        window.updateX(left);
                    }
                    int margin = DensityUtils.dp2px(activity, 30);
                    setLastLocation(activity, window.getX(), window.getY() + margin);
                    destroy();
                    create(activity);
                    display();
                }
            });
            animatorSet.start();
            // This is set right after start() returns, well before the end listener runs, so the
            // rebuild there already sees the collapsed state.
            tipsClosed = true;
        }
    }

    /**
     * The plain icon reuses the VIP icon's id, so handleClick treats a click on it as an icon
     * click.
     */
    private static View createIconView(Context context) {
        ImageView view = new ImageView(context);
        int id = ResourceUtils.getResId(context, "id", "xyyou_floatingItem");
        view.setId(id);
        view.setImageResource(ResourceUtils.getResId(context, "drawable", "xyyou_floating_xy"));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return view;
    }

    /**
     * Inflates the base layout holding the icon and the close button, then inserts the tips at the
     * index after the icon and the mark after that. Later children in a RelativeLayout are drawn
     * on top, so both overlay the icon.
     */
    private static View createVipLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RelativeLayout root = (RelativeLayout) inflater.inflate(
                ResourceUtils.getResId(context, "layout", "xyyou_floating_item_with_vip"), null);
        int floatId = ResourceUtils.getResId(context, "id", "xyyou_floatingItem");
        View floatingItem = root.findViewById(floatId);
        int i = root.indexOfChild(floatingItem) + 1;

        ImageView vipTips = new ImageView(context);
        int tipsId = ResourceUtils.getResId(context, "id", "xyyou_vipTips");
        vipTips.setId(tipsId);
        vipTips.setClickable(true);
        vipTips.setFocusable(true);
        // The layout starts in its left-side form, so the left tips image is used. With no URL the
        // tips view stays empty and hidden.
        String vipLeftUrl = XYPayCenter.instance().config.vipLeft;
        boolean isEmpty = TextUtils.isEmpty(vipLeftUrl);
        if (!isEmpty) {
            RequestOptions options = new RequestOptions()
                    .fitCenter();
            Glide.with(context)
                    .asGif()
                    .load(vipLeftUrl)
                    .apply(options)
                    .into(vipTips);
        }
        // The tips are hidden when there is no image or the user has closed them.
        vipTips.setVisibility(isEmpty || tipsClosed ? View.GONE : View.VISIBLE);
        root.addView(vipTips, i);
        RelativeLayout.LayoutParams tipsParams = (RelativeLayout.LayoutParams) vipTips.getLayoutParams();
        tipsParams.width = DensityUtils.dp2px(context, 233);
        tipsParams.height = DensityUtils.dp2px(context, 80);
        // A negative 15dp margin pulls the tips over the icon's right edge.
        tipsParams.leftMargin = -DensityUtils.dp2px(context, 15);
        tipsParams.addRule(RelativeLayout.RIGHT_OF, floatId);
        tipsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        vipTips.setLayoutParams(tipsParams);

        ImageView vipTipsMark = new ImageView(context);
        int markId = ResourceUtils.getResId(context, "id", "xyyou_vipTipsMark");
        vipTipsMark.setId(markId);
        vipTipsMark.setClickable(true);
        vipTipsMark.setFocusable(true);
        String vipXLeftUrl = XYPayCenter.instance().config.vipXLeft;
        boolean isMarkEmpty = TextUtils.isEmpty(vipXLeftUrl);
        if (!isMarkEmpty) {
            RequestOptions options = new RequestOptions()
                    .fitCenter();
            Glide.with(context)
                    .asGif()
                    .load(vipXLeftUrl)
                    .apply(options)
                    .into(vipTipsMark);
        }
        // The mark shows only when the tips do not: a missing tips URL, rather than a missing
        // mark URL, is what controls it.
        vipTipsMark.setVisibility(isEmpty || tipsClosed ? View.VISIBLE : View.INVISIBLE);
        root.addView(vipTipsMark, i + 1);
        RelativeLayout.LayoutParams markParams = (RelativeLayout.LayoutParams) vipTipsMark.getLayoutParams();
        markParams.width = DensityUtils.dp2px(context, 29);
        markParams.height = DensityUtils.dp2px(context, 29);
        // The mark sits on the icon's top-right corner, pushed 5dp outward on both axes.
        markParams.addRule(RelativeLayout.ALIGN_RIGHT, floatId);
        markParams.addRule(RelativeLayout.ALIGN_TOP, floatId);
        markParams.rightMargin = -DensityUtils.dp2px(context, 5);
        markParams.topMargin = -DensityUtils.dp2px(context, 5);
        vipTipsMark.setLayoutParams(markParams);

        View vipTipsClose = root.findViewById(ResourceUtils.getResId(context, "id", "xyyou_vipTipsClose"));
        // The close button is visible only while the tips are shown.
        vipTipsClose.setVisibility(tipsClosed ? View.GONE : View.VISIBLE);

        // Fetches the right-side tips image without showing it; setSide later loads the same URL
        // into the tips when the item moves to the right.
        String vipRightUrl = XYPayCenter.instance().config.vipRight;
        RequestOptions options = new RequestOptions()
                .fitCenter();
        Glide.with(context)
                .asGif()
                .load(vipRightUrl)
                .apply(options)
                .preload();
        return root;
    }

    /**
     * A null context is ignored. apply() writes in the background, so a read straight after may
     * come from the in-memory copy.
     */
    public static void setLastLocation(Context context, int x, int y) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME_FLOATING,
                Context.MODE_PRIVATE).edit();
        editor.putInt(SP_KEY_FLOATING_X, x);
        editor.putInt(SP_KEY_FLOATING_Y, y);
        editor.apply();
    }

    /**
     * Returns {-1, -1} for a null context or a never-saved position, which build takes as "first
     * display".
     */
    public static int[] getLastLocation(Context context) {
        if (context == null) {
            return new int[]{-1, -1};
        }
        SharedPreferences preferences = context.getSharedPreferences(SP_NAME_FLOATING,
                Context.MODE_PRIVATE);
        return new int[]{preferences.getInt(SP_KEY_FLOATING_X, -1),
                preferences.getInt(SP_KEY_FLOATING_Y, -1)};
    }

    /**
     * Mirrors the VIP layout for the side the item sits on. Calling addRule with 0 clears a rule,
     * so each pair below removes the old side's rule and sets the new one. The tag stored on the
     * icon is what handleClick reads to pick the collapse pivot.
     */
    private static void setSide(Context context, View root, boolean isRight) {
        int floatId = ResourceUtils.getResId(context, "id", "xyyou_floatingItem");
        int tipsId = ResourceUtils.getResId(context, "id", "xyyou_vipTips");
        ImageView floatingImg = root.findViewById(floatId);
        RelativeLayout.LayoutParams floatingParams = (RelativeLayout.LayoutParams) floatingImg.getLayoutParams();
        floatingParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, isRight ? 0 : RelativeLayout.TRUE);
        floatingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, isRight ? RelativeLayout.TRUE : 0);
        floatingImg.setLayoutParams(floatingParams);
        floatingImg.setTag(isRight ? 1 : 0);

        ImageView vipTips = root.findViewById(tipsId);
        RelativeLayout.LayoutParams tipsParams = (RelativeLayout.LayoutParams) vipTips.getLayoutParams();
        // On the right the tips move to the icon's left, and the 15dp overlap moves from the left
        // margin to the right margin.
        tipsParams.addRule(RelativeLayout.RIGHT_OF, isRight ? 0 : floatId);
        tipsParams.addRule(RelativeLayout.LEFT_OF, isRight ? floatId : 0);
        int overlap = DensityUtils.dp2px(context, 15);
        tipsParams.leftMargin = isRight ? 0 : -overlap;
        tipsParams.rightMargin = isRight ? -overlap : 0;
        vipTips.setLayoutParams(tipsParams);
        String vipUrl;
        // The tips image is swapped to the side-specific URL; an empty URL keeps whatever image
        // was already loaded.
        if (isRight) {
            vipUrl = XYPayCenter.instance().config.vipRight;
        } else {
            vipUrl = XYPayCenter.instance().config.vipLeft;
        }
        if (!TextUtils.isEmpty(vipUrl)) {
            RequestOptions options = new RequestOptions()
                    .fitCenter();
            Glide.with(context)
                    .asGif()
                    .load(vipUrl)
                    .apply(options)
                    .into(vipTips);
        }

        ImageView tipsMark = root.findViewById(ResourceUtils.getResId(context, "id", "xyyou_vipTipsMark"));
        RelativeLayout.LayoutParams markParams = (RelativeLayout.LayoutParams) tipsMark.getLayoutParams();
        // The mark moves from the icon's top-right corner to its top-left, with the 5dp outward
        // offset moving to the matching side.
        markParams.addRule(RelativeLayout.ALIGN_RIGHT, isRight ? 0 : floatId);
        markParams.addRule(RelativeLayout.ALIGN_LEFT, isRight ? floatId : 0);
        markParams.rightMargin = isRight ? 0 : -DensityUtils.dp2px(context, 5);
        markParams.leftMargin = isRight ? -DensityUtils.dp2px(context, 5) : 0;
        tipsMark.setLayoutParams(markParams);
        String vipXUrl;
        if (isRight) {
            vipXUrl = XYPayCenter.instance().config.vipXRight;
        } else {
            vipXUrl = XYPayCenter.instance().config.vipXLeft;
        }
        if (!TextUtils.isEmpty(vipXUrl)) {
            RequestOptions options = new RequestOptions()
                    .fitCenter();
            Glide.with(context)
                    .asGif()
                    .load(vipXUrl)
                    .apply(options)
                    .into(tipsMark);
        }

        View tipsClose = root.findViewById(ResourceUtils.getResId(context, "id", "xyyou_vipTipsClose"));
        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) tipsClose.getLayoutParams();
        // The close button is aligned to the tips' outer edge, the one away from the icon: the
        // right edge when the item is on the left, the left edge when it is on the right.
        closeParams.addRule(RelativeLayout.ALIGN_RIGHT, isRight ? 0 : tipsId);
        closeParams.addRule(RelativeLayout.ALIGN_LEFT, isRight ? tipsId : 0);
        tipsClose.setLayoutParams(closeParams);
    }
}
