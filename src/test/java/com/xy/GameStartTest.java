package com.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.xy.common.xysdk.ui.XYLoginDialogActivity;
import com.xy.sdk.common.bean.XYConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GameStartTest extends AppTestBase {

    @Test
    public void launcherStartsGameAndLogsInWithGuestAccount() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals("100", XYConfig.gameId);
        XYLoginDialogActivity login = openLogin();
        view(login, "xyyou_login").performClick();
        await(login::isFinishing);
        assertEquals("登录成功，正在加载游戏...", ShadowToast.getTextOfLatestToast());
        idleFor(1000);
        assertTrue(loadedUrl(game), loadedUrl(game).startsWith(XYConfig.playGameUrl + "?gameid=100&native_token="));
    }
}
