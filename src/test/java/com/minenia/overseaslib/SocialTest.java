package com.minenia.overseaslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.minenia.overseaslib.util.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class SocialTest extends SdkTestBase {

    /** The third party's screen that the SDK opened, answered as the user would. */
    private Intent answer(String action, int resultCode, Intent result) {
        // Takes the next screen started for result; if the SDK started none, this is null and the
        // next line fails with NullPointerException.
        ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(action, screen.intent.getAction());
        // Robolectric finds the request code this intent was started with and calls the game's
        // onActivityResult, so the SDK's own result routing runs.
        shadowOf(game).receiveResult(screen.intent, resultCode, result);
        return screen.intent;
    }

    private void assertLoggedInThroughThirdParty(Dialog login) {
        assertFalse(login.isShowing());
        // The native side must have been told of the login with the uid the SDK has just stored.
        assertEquals("loginSuccess " + SPUtils.get("uid", ""), gameCall());
        assertEquals(true, SPUtils.get("isGFBLogin", false));
        floatBall().performClick();
        // dialog() is now the menu the floating ball opened; a third-party account's menu hides
        // email binding and password change.
        assertEquals(View.GONE, dialog().findViewById(R.id.bind_email_btn).getVisibility());
        assertEquals(View.GONE, dialog().findViewById(R.id.change_pwd_btn).getVisibility());
    }

    @Test
    public void facebookLoginSignsInAtTheServer() {
        Dialog login = loginDialog();
        click(login, R.id.fb_login_btn);
        answer("com.facebook.LOGIN", Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-token")
                .putExtra("user_id", "fb-user-1").putExtra("application_id", "fb-app"));
        answered();
        assertLoggedInThroughThirdParty(login);
    }

    @Test
    public void facebookLoginCancelled() {
        click(loginDialog(), R.id.fb_login_btn);
        answer("com.facebook.LOGIN", Activity.RESULT_CANCELED, null);
        assertEquals(game.getString(R.string.text_login_cancel), toast());
    }

    @Test
    public void googleLoginSignsInWithTheHandMadeSign() {
        Dialog login = loginDialog();
        click(login, R.id.google_login_btn);
        Intent screen = answer("com.google.android.gms.SIGN_IN", Activity.RESULT_OK, new Intent().putExtra("id", "g-sub-1")
                .putExtra("id_token", "g-id-token").putExtra("email", "g@example.com"));
        assertEquals("YOUR_GOOGLE_CLIENT_ID", screen.getStringExtra("server_client_id"));
        answered();
        assertLoggedInThroughThirdParty(login);
    }

    @Test
    public void googleLoginFailureShowsTheStatusCode() {
        click(loginDialog(), R.id.google_login_btn);
        // A RESULT_OK carrying only a status code counts as a failure: the code becomes the toast
        // text and no login is stored.
        answer("com.google.android.gms.SIGN_IN", Activity.RESULT_OK, new Intent().putExtra("status_code", 12500));
        assertEquals("12500", toast());
        assertEquals(false, SPUtils.get("isLogin", false));
    }

    @Test
    public void shareSendsTheServersSummaryAndLink() {
        server.settings.setProperty("share_summary", "Join my guild");
        server.settings.setProperty("share_link", "https://example.com/guild");
        guestLogin();
        floatBall().performClick();
        Dialog menu = dialog();
        click(menu, R.id.share_btn);
        // The share waits for a server answer before the share screen starts.
        answered();
        Intent screen = answer("com.facebook.SHARE", Activity.RESULT_OK, new Intent().putExtra("post_id", "post-1"));
        assertEquals("Join my guild", screen.getStringExtra("quote"));
        assertEquals("https://example.com/guild", screen.getStringExtra("content_url"));
        assertEquals(game.getString(R.string.share_success), toast());

        // The menu is still open, so the same dialog serves a second share that is cancelled.
        click(menu, R.id.share_btn);
        answered();
        answer("com.facebook.SHARE", Activity.RESULT_CANCELED, null);
        assertEquals(game.getString(R.string.share_cancel), toast());
    }

    @Test
    public void inviteOpensTheRequestScreenWithTheMessage() {
        guestLogin();
        floatBall().performClick();
        click(dialog(), R.id.invite_btn);
        Intent screen = answer("com.facebook.GAME_REQUEST", Activity.RESULT_OK, new Intent().putExtra("request_id", "req-1")
                .putStringArrayListExtra("recipients", new ArrayList<>(Arrays.asList("friend-1", "friend-2"))));
        assertEquals("快来一起游戏吧兄dei", screen.getStringExtra("message"));
    }

    @Test
    public void registrationEventOnTheFirstLoginOnly() {
        guestLogin();
        guestLogin();
        long events = ShadowLog.getLogsForTag("AppEventsLogger").stream()
                .filter(log -> log.msg.startsWith("logEvent completed_registration")).count();
        assertEquals(1, events);
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").stream().anyMatch(log -> log.msg.contains("AndroidRegistration")));
    }
}
