/*
 * Robolectric tests for the floating ball shown over a landscape game. Each test starts a
 * GameActivity, logs in as a guest through the login dialog, and waits until the pay config holds
 * a vipLeft value. The FloatingItem, XYLoginCenter and XYPayCenter singletons carry the state that
 * the assertions read. The tests cover the plain icon for non-members and the wider VIP layout for
 * members, dragging across the screen and the saved position, collapsing the tips, and the user
 * centre's switch-account and logout buttons. Pausing and resuming the game is what rebuilds the
 * ball between steps.
 */
package com.xy.common.xysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.AppTestBase;
import com.xy.GameActivity;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.sdk.common.bean.XYConfig;
import com.ys.floatingitem.FloatingItem;
import com.ys.floatingitem.Util;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class FloatingTest extends AppTestBase {
    private ActivityController<GameActivity> game;

    @Before
    public void landscapeGame() {
        // tipsClosed is static, so it outlives each test. A tips close clicked in an earlier test
        // would otherwise start this one with the tips already collapsed.
        ReflectionHelpers.setStaticField(XYFloatingItem.class, "tipsClosed", false);
        // The flag is static and is set before the activity is built, so the game starts in
        // landscape.
        XYConfig.isLandscape = true;
        game = Robolectric.buildActivity(GameActivity.class).setup();
        XYLoginDialogActivity login = openLogin();
        view(login, "xyyou_login").performClick();
        await(login::isFinishing);
        // The VIP assertions read config.vipLeft, so setup blocks until it has arrived.
        await(() -> XYPayCenter.instance().config != null && XYPayCenter.instance().config.vipLeft != null);
    }

    private View ball() {
        return FloatingItem.get().getView();
    }

    private View part(String id) {
        return view(game.get(), id);
    }

    private int dp(int dp) {
        return DensityUtils.dp2px(game.get(), dp);
    }

    /**
     * Marks the logged-in user as VIP on the test server, then pauses and resumes so the ball is
     * rebuilt. It returns once the member layout (a RelativeLayout) is attached.
     */
    private RelativeLayout resumeAsMember() {
        server.vipUsers.add(XYLoginCenter.instance().user.id);
        game.pause().resume();
        await(() -> ball() instanceof RelativeLayout && ball().getParent() != null);
        return (RelativeLayout) ball();
    }

    @Test
    public void resumeShowsIconAtLeftEdgePauseAndLogoutHideItLoginScreensNever() {
        game.pause().resume();
        assertEquals(View.VISIBLE, ball().getVisibility());
        assertTrue(ball() instanceof ImageView);
        assertEquals(dp(50), ball().getLayoutParams().width);
        assertEquals(0, FloatingItem.get().getX());
        // y is 30% of the screen height, truncated to an int. For example, 1920 px gives 576.
        assertEquals((int) (game.get().getResources().getDisplayMetrics().heightPixels * 0.3f), FloatingItem.get().getY());
        assertTrue(XYLoginCenter.instance().isVipChecked);
        game.pause();
        assertEquals(View.GONE, ball().getVisibility());
        game.resume();
        XYLoginCenter.instance().logout(game.get());
        idleFor(10);
        assertEquals(View.GONE, ball().getVisibility());

        XYLoginDialogActivity login = openLogin();
        // A user is set here, so only the login dialog host is left to keep the ball detached.
        XYLoginCenter.instance().user = new com.xy.common.xysdk.data.XYUserInfo("7", "", "", "", "", "t");
        XYFloatingItem.create(login);
        XYFloatingItem.display();
        assertNull(ball().getParent());
    }

    @Test
    public void memberGetsVipLayoutWithGlideImagesAndMarkInFrontOfTips() {
        RelativeLayout root = resumeAsMember();
        assertEquals(dp(236), root.getLayoutParams().width);
        ImageView tips = (ImageView) part("xyyou_vipTips");
        View mark = part("xyyou_vipTipsMark");
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(View.INVISIBLE, mark.getVisibility());
        assertEquals(View.VISIBLE, part("xyyou_vipTipsClose").getVisibility());
        // A later child is drawn on top in a RelativeLayout, so the mark must sit above the tips
        // in child order.
        assertTrue(root.indexOfChild(mark) > root.indexOfChild(tips));
        await(() -> tips.getDrawable() != null);

        // An empty vipLeft hides the tips image and shows the mark in its place after the next
        // rebuild.
        XYPayCenter.instance().config.vipLeft = "";
        game.pause().resume();
        await(() -> ball() instanceof RelativeLayout && ball().getParent() != null);
        assertEquals(View.GONE, part("xyyou_vipTips").getVisibility());
        assertEquals(View.VISIBLE, part("xyyou_vipTipsMark").getVisibility());
    }

    @Test
    public void dragAcrossMiddleMirrorsLayoutAndSavedPlaceIsUsedNextTime() {
        resumeAsMember();
        View icon = part("xyyou_floatingItem");
        int width = Util.getScreenWidth(game.get());
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t. Their event times step by 10 ms, so they form
        // one gesture.
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, width - 10, 300, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, width - 10, 300, 0));
        idleFor(600);
        assertEquals(1, icon.getTag());
        RelativeLayout.LayoutParams tips = (RelativeLayout.LayoutParams) part("xyyou_vipTips").getLayoutParams();
        assertEquals(icon.getId(), tips.getRules()[RelativeLayout.LEFT_OF]);
        int[] saved = XYFloatingItem.getLastLocation(game.get());
        // At density 3 on a 1080 px screen, this is 1080 - 708 = 372.
        assertEquals(width - dp(236), saved[0]);

        game.pause().resume();
        assertEquals(width - dp(236), FloatingItem.get().getX());
        // The restored y is 30dp above the saved one. For example, a saved 600 at density 2 gives
        // 540.
        assertEquals(saved[1] - dp(30), FloatingItem.get().getY());
        assertEquals(1, part("xyyou_floatingItem").getTag());
        tips = (RelativeLayout.LayoutParams) part("xyyou_vipTips").getLayoutParams();
        assertEquals(part("xyyou_floatingItem").getId(), tips.getRules()[RelativeLayout.LEFT_OF]);
        part("xyyou_vipTipsClose").performClick();
        idleFor(600);
        // Closing the tips shrinks the root to 55dp. It stays anchored to the right edge, so x
        // becomes width - 55dp, for example 1080 - 165 = 915 at density 3.
        await(() -> ball().getParent() != null && ball().getLayoutParams().width == dp(55));
        assertEquals(width - dp(55), FloatingItem.get().getX());
    }

    @Test
    public void ballOpensUserCentreAndCloseCollapsesTips() {
        resumeAsMember();
        part("xyyou_floatingItem").performClick();
        // The next started intent shows which activity the click launched.
        assertEquals(FloatActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        part("xyyou_vipTipsClose").performClick();
        idleFor(600);
        await(() -> ball().getParent() != null && ball().getLayoutParams().width == dp(55));
        assertEquals(View.GONE, part("xyyou_vipTips").getVisibility());
        assertEquals(View.VISIBLE, part("xyyou_vipTipsMark").getVisibility());
    }

    @Test
    public void userCentreShowsUserAndSwitchesOrLogsOut() {
        String name = XYLoginCenter.instance().user.nickName;
        FloatActivity centre = Robolectric.buildActivity(FloatActivity.class).setup().get();
        assertEquals(name, ((TextView) view(centre, "xyyou_userName")).getText().toString());
        view(centre, "xyyou_switchAccount").performClick();
        assertTrue(centre.isFinishing());
        assertNull(XYLoginCenter.instance().user);
        assertNotNull(openLogin());

        // Switch account cleared the user, so a new one is needed before the second centre opens.
        XYLoginCenter.instance().user = new com.xy.common.xysdk.data.XYUserInfo("7", "", "", "", "", "t");
        FloatActivity again = Robolectric.buildActivity(FloatActivity.class).setup().get();
        view(again, "xyyou_logout").performClick();
        assertNull(XYLoginCenter.instance().user);
        assertTrue(PreferenceUtils.isUserLogout(again));
    }
}
