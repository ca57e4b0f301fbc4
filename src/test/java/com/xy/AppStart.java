/*
 * Walks the app from start to login under Robolectric and prints what a user would notice. start()
 * builds the game screen, opens the login screen it launched, taps login with the prefilled
 * account, then lets looper time pass. report() runs between steps and prints only the toasts,
 * dialogs and loaded URLs that are new since its last call.
 */
package com.xy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.xy.common.xysdk.ui.XYLoginDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the portal stand-in, then the app under Robolectric as a user meets it (README).
 * Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
public class AppStart extends AppTestBase {
    /**
     * Toast count, dialog and URL already printed; report compares against these so each event
     * prints once.
     */
    private int toasts;
    private AlertDialog dialog;
    private String url;

    @Test
    public void start() {
        System.out.println("[portal] stand-in server at " + server.baseUrl());
        System.out.println("[app] " + RuntimeEnvironment.getApplication().getClass().getSimpleName() + " created");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        System.out.println("[screen] " + game.getClass().getSimpleName());
        // Peeking, not getting, leaves the started intent queued for openLogin to consume.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        System.out.println("[screen] " + next.getComponent().getShortClassName());
        XYLoginDialogActivity login = openLogin();
        report(game);
        TextView account = (TextView) view(login, "xyyou_account");
        System.out.println("[login] " + ((TextView) view(login, "xyyou_title")).getText() + ": " + account.getText()
                + " / ******  -> tap 登录");
        view(login, "xyyou_login").performClick();
        await(login::isFinishing);
        report(game);
        // Moves looper time 1.5 s ahead, past the one-second delay before the game URL loads.
        idleFor(1500);
        report(game);
        System.out.println("[app] game page loading under the cover; the start ends here");
    }

    private void report(Activity game) {
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        toasts = ShadowToast.shownToastCount();
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        if (latest != null && latest != dialog) {
            dialog = latest;
            System.out.println("[dialog] " + shadowOf(latest).getTitle() + ": " + shadowOf(latest).getMessage());
        }
        String loaded = loadedUrl(game);
        if (loaded != null && !loaded.equals(url)) {
            url = loaded;
            // The token value is masked before printing: native_token=abc&sid=0 prints as
            // native_token=***&sid=0.
            System.out.println("[web] " + url.replaceAll("native_token=[^&]*", "native_token=***"));
        }
    }
}
