package com.minenia.overseaslib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jx.game.greymon;
import com.minenia.overseaslib.dialogui.DialogMainActivity;
import com.minenia.overseaslib.view.FloatBall;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** Starts the SDK server stand-in once, points the SDK at it and launches the game as Android would. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * Shared by every test in the JVM, so the server starts once and the property pointing the SDK
     * at it is set once, on the first launch.
     */
    protected static SdkServer server;
    protected greymon game;
    protected OverseasGameUtil sdk;

    @Before
    public void launch() {
        if (server == null) {
            server = new SdkServer("YOUR_GAME_KEY");
            System.setProperty("overseaslib.server", server.start());
        }
        // Cleared before the game launches so no instance from an earlier test carries over into
        // this one.
        OverseasGameUtil.overseasGameUtil = null;
        game = Robolectric.buildActivity(greymon.class).setup().get();
        sdk = OverseasGameUtil.getInstance();
    }

    /** Runs the main looper until the condition holds: the SDK's HTTP answers arrive on it. */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten-second limit. The looper is idled before each check, so work already posted runs
        // before the condition is read.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The pause lets threads outside the looper post their answers before the next round.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the SDK's request has been answered: its progress dialog is gone. */
    protected static void answered() {
        // Also holds at once when no progress dialog was ever shown, so it only waits after an
        // action that shows one.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the login dialog as the game's first call does. */
    protected Dialog loginDialog() {
        game.onSdkLogin("");
        Dialog login = dialog();
        assertTrue(login instanceof DialogMainActivity && login.isShowing());
        return login;
    }

    protected void guestLogin() {
        click(loginDialog(), R.id.tourist_login_btn);
        answered();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Runs what the click posted to the main looper before the test looks at the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the game's native side was told last, e.g. "loginSuccess 10001". */
    protected static String gameCall() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("xtools");
        // Null when nothing was logged under "xtools"; "onCallFunctionToDo loginSuccess 10001"
        // gives "loginSuccess 10001".
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg.replace("onCallFunctionToDo ", "");
    }

    /** The floating ball on the game's screen, if one shows. */
    protected FloatBall floatBall() {
        android.view.ViewGroup root = game.findViewById(android.R.id.content);
        // Searched from the last child down, so the ball added last is found first; a hidden one
        // is skipped.
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            if (root.getChildAt(i) instanceof FloatBall && root.getChildAt(i).getVisibility() == View.VISIBLE) {
                return (FloatBall) root.getChildAt(i);
            }
        }
        return null;
    }
}
